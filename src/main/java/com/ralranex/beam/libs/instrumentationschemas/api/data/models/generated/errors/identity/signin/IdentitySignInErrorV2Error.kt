package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Describes how the error will be classified.
 *
 * @property classification The classification of the error that occurred in the sign-in journey.
 * @property stackTrace The stacktrace/reason of the error that occurred.
 * @property message Optional message, this is often repeated from the stack trace.
 * @property id Unique ID for the error occurrence.
 */
@Serializable
class IdentitySignInErrorV2Error private constructor(
  val classification: IdentitySignInErrorV2Classification,
  val scope: IdentitySignInErrorV2Scope = IdentitySignInErrorV2Scope.USER_FACING,
  val stackTrace: String,
  val message: String? = null,
) {
  /**
   * Each new instance takes a fresh id from whatever uuidProvider is set when it is built.
   */
  internal val id: String = uuidProvider.newUuid()

  companion object {
    // Shared by every instance. Replacing it changes the ids only of errors built afterwards.
    internal var uuidProvider: UuidProvider = defaultUuidProvider

    const val STACKTRACE_MAX_LENGTH = 3000
    const val MESSAGE_MAX_LENGTH = 125

    // Callers go through here because the constructor is private. It keeps the first 3000
    // characters of stackTrace and the first 125 of message, so a 5000-character trace is cut to
    // 3000. A null message stays null.
    operator fun invoke(
      classification: IdentitySignInErrorV2Classification,
      scope: IdentitySignInErrorV2Scope = IdentitySignInErrorV2Scope.USER_FACING,
      stackTrace: String,
      message: String? = null,
    ): IdentitySignInErrorV2Error = IdentitySignInErrorV2Error(
      classification = classification,
      scope = scope,
      stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
      message = message?.take(MESSAGE_MAX_LENGTH),
    )
  }
}
