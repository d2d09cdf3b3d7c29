/*
 * Serializable error record whose public factory, the companion's invoke, trims stackTrace and
 * message to fixed lengths before calling the private constructor. Each new instance takes its id
 * from the companion's shared uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class AdNonlinearErrorV1Error private constructor(
  public val classification: AdNonlinearErrorV1Classification,
  public val scope: AdNonlinearErrorV1Scope = AdNonlinearErrorV1Scope.BACKGROUND,
  public val stackTrace: String,
  public val message: String? = null,
) {
  /**
   * Set in the body rather than passed in, so it uses whichever provider is assigned when the
   * instance is built.
   */
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    // Internal and mutable, so code in the same module can swap it; any later instance then uses
    // the new provider.
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    /**
     * @param stackTrace Max 3000 characters allowed.
     *
     * @param message Max 125 characters allowed.
     */
    public operator fun invoke(
      classification: AdNonlinearErrorV1Classification,
      scope: AdNonlinearErrorV1Scope = AdNonlinearErrorV1Scope.BACKGROUND,
      stackTrace: String,
      message: String? = null,
    ): AdNonlinearErrorV1Error = AdNonlinearErrorV1Error(
      classification = classification,
      scope = scope,
      stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
      message = message?.take(MESSAGE_MAX_LENGTH),
    )

    // invoke keeps the first 3000 characters, so a 5000-character trace loses its last 2000.
    public const val STACKTRACE_MAX_LENGTH: Int = 3000

    public const val MESSAGE_MAX_LENGTH: Int = 125
  }
}
