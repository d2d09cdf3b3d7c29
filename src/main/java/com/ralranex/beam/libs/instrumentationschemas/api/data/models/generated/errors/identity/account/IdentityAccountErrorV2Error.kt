/*
 * Builds serializable identity account error records with text fields capped at fixed lengths. The
 * private constructor routes creation through the companion's invoke, which applies take to each
 * string and leaves null ones null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityAccountErrorV2Error private constructor(
  public val classification: IdentityAccountErrorV2Classification,
  public val scope: IdentityAccountErrorV2Scope = IdentityAccountErrorV2Scope.TECHNICAL_UNEXPECTED,
  public val stackTrace: String,
  public val binaryImages: String? = null,
  public val message: String? = null,
) {
  /**
   * The id comes from whichever uuidProvider the companion holds at construction time, so swapping
   * the provider changes only instances built afterward.
   */
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    public const val STACKTRACE_MAX_LENGTH: Int = 2000

    public const val BINARYIMAGES_MAX_LENGTH: Int = 3000

    public const val MESSAGE_MAX_LENGTH: Int = 125

    // Mutable and internal, so code in the same module can replace it.
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    // A 2500-character stack trace keeps its first 2000 characters, while shorter strings pass
    // through unchanged.
    public operator fun invoke(
      classification: IdentityAccountErrorV2Classification,
      scope: IdentityAccountErrorV2Scope = IdentityAccountErrorV2Scope.TECHNICAL_UNEXPECTED,
      stackTrace: String,
      binaryImages: String? = null,
      message: String? = null,
  ): IdentityAccountErrorV2Error = IdentityAccountErrorV2Error(
      classification = classification,
      scope = scope,
      stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
      binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
      message = message?.take(MESSAGE_MAX_LENGTH),
    )
  }
}
