/*
 * Holds one configuration error's classification, scope and optional diagnostic text, built
 * through the companion invoke, which trims each text field to its maximum length before calling
 * the private constructor. Each instance also draws an id from the companion's replaceable
 * uuidProvider when constructed.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class PlatformConfigurationErrorV3Error private constructor(
  public val classification: PlatformConfigurationErrorV3Classification,
  public val scope: PlatformConfigurationErrorV3Scope =
      PlatformConfigurationErrorV3Scope.BACKGROUND,
  public val binaryImages: String? = null,
  public val message: String? = null,
  public val stackTrace: String? = null,
) {
  // Generated per instance from the shared provider unless deserialized.
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    public const val MESSAGE_MAX_LENGTH: Int = 125

    public const val STACKTRACE_MAX_LENGTH: Int = 3000

    public const val BINARYIMAGES_MAX_LENGTH: Int = 3000

    // Internal and mutable so code in the same module can swap the id source; instances built
    // afterwards use the new provider, while earlier ones keep the id they already have.
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    // take keeps at most the first N characters, so a 200-character message becomes 125
    // characters, shorter strings pass unchanged and null stays null.
    public operator fun invoke(
      classification: PlatformConfigurationErrorV3Classification,
      scope: PlatformConfigurationErrorV3Scope = PlatformConfigurationErrorV3Scope.BACKGROUND,
      binaryImages: String? = null,
      message: String? = null,
      stackTrace: String? = null,
    ): PlatformConfigurationErrorV3Error = PlatformConfigurationErrorV3Error(
      classification = classification,
      scope = scope,
      binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
      message = message?.take(MESSAGE_MAX_LENGTH),
      stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
    )
  }
}
