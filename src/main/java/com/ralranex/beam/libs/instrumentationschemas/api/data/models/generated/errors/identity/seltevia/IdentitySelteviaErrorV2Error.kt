package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * The private constructor makes every instance go through invoke, so stackTrace and message always
 * arrive within the length limits below.
 */
@Serializable
public class IdentitySelteviaErrorV2Error private constructor(
  /**
   * The classification.
   */
  public val classification: IdentitySelteviaErrorV2Classification,
  /**
   * Flag to differentiate between fatal (unexpected) and non-fatal (business expected)
   */
  public val scope: IdentitySelteviaErrorV2Scope = IdentitySelteviaErrorV2Scope.BUSINESS_EXPECTED,
  /**
   * Stack trace of the exception.
   */
  public val stackTrace: String,
  /**
   * An optional message that describes the issue.
   */
  public val message: String? = null
) {
  /**
   * Reference ID to track a specific error; generated automatically.
   */
  internal val id: String = uuidProvider.newUuid()

  /**
   * Each instance reads uuidProvider once, at construction, so replacing the provider changes only
   * ids created afterwards.
   */
  public companion object {
    // Current constants
    public const val MESSAGE_MAX_LENGTH: Int = 125

    public const val STACKTRACE_MAX_LENGTH: Int = 2000

    // Uuid Provider
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    public operator fun invoke(
      classification: IdentitySelteviaErrorV2Classification,
      scope: IdentitySelteviaErrorV2Scope = IdentitySelteviaErrorV2Scope.BUSINESS_EXPECTED,
      stackTrace: String,
      message: String? = null
    ): IdentitySelteviaErrorV2Error {
      // take keeps shorter strings whole and cuts longer ones, so a 3000-character trace keeps its
      // first 2000 characters; a null message stays null.
      return IdentitySelteviaErrorV2Error(
          classification = classification,
          scope = scope,
          stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
          message = message?.take(MESSAGE_MAX_LENGTH)
      )
    }
  }
}
