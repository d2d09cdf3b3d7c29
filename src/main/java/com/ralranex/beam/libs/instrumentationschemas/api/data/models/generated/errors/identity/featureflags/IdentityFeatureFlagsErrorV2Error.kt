/*
 * Holds the error part of an identity feature-flags event. Callers build it only through the
 * companion invoke, which trims stackTrace, binaryImages and message to fixed maximum lengths and
 * then calls the private constructor. Each instance takes an id from the companion's shared
 * uuidProvider when it is constructed, so replacing that provider changes the ids of every
 * instance created afterwards.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityFeatureFlagsErrorV2Error private constructor(
  public val classification: IdentityFeatureFlagsErrorV2Classification,
  public val scope: IdentityFeatureFlagsErrorV2Scope = IdentityFeatureFlagsErrorV2Scope.TECHNICAL_UNEXPECTED,
  public val stackTrace: String,
  public val binaryImages: String? = null,
  public val message: String? = null,
) {
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    public const val STACKTRACE_MAX_LENGTH: Int = 2000

    public const val BINARYIMAGES_MAX_LENGTH: Int = 3000

    public const val MESSAGE_MAX_LENGTH: Int = 125

    public operator fun invoke(
      classification: IdentityFeatureFlagsErrorV2Classification,
      scope: IdentityFeatureFlagsErrorV2Scope = IdentityFeatureFlagsErrorV2Scope.TECHNICAL_UNEXPECTED,
      stackTrace: String,
      binaryImages: String? = null,
      message: String? = null,
    ): IdentityFeatureFlagsErrorV2Error {
      // take keeps at most the given number of characters, so a 2500-character stackTrace becomes
      // its first 2000 characters, while a null binaryImages or message stays null.
      return IdentityFeatureFlagsErrorV2Error(
        classification = classification,
        scope = scope,
        stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
        binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
        message = message?.take(MESSAGE_MAX_LENGTH),
      )
    }
  }
}
