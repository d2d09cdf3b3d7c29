/*
 * Builds the error detail for an identity lookup error. It caps the lengths of the stack trace and
 * message, and gives each instance an id from a provider that can be replaced.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityLookupErrorV1Error private constructor(
  public val classification: IdentityLookupErrorV1Classification,
  public val scope: IdentityLookupErrorV1Scope = IdentityLookupErrorV1Scope.USER_FACING,
  public val stackTrace: String,
  public val message: String? = null,
) {
  /**
   * Reads the companion's provider when each instance is built, so swapping uuidProvider affects
   * only instances created afterwards.
   */
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    // take keeps the first 2000 characters, so a 3000-character stack trace is cut to 2000 and a
    // shorter one stays unchanged.
    public const val STACKTRACE_MAX_LENGTH: Int = 2000

    // A null message stays null, and a 200-character message is cut to 125.
    public const val MESSAGE_MAX_LENGTH: Int = 125

    // Truncates the stack trace and message to their maximum lengths.
    public operator fun invoke(
      classification: IdentityLookupErrorV1Classification,
      scope: IdentityLookupErrorV1Scope = IdentityLookupErrorV1Scope.USER_FACING,
      stackTrace: String,
      message: String? = null,
    ): IdentityLookupErrorV1Error = IdentityLookupErrorV1Error(
          classification = classification,
          scope = scope,
          stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
          message = message?.take(MESSAGE_MAX_LENGTH)
        )
  }
}
