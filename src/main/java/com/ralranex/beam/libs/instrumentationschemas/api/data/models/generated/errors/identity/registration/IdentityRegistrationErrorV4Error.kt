package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 *  Represents an error that occurs during user registration
 *
 * @property id A unique identifier for the event
 * @property classification The type of error that occurred
 * @property scope The scope of the error
 * @property stackTrace The stack trace of the error. Maximum length is 3,000 characters
 * @property message A message describing the error in detail. Maximum length is 125 characters
 */
@Serializable
class IdentityRegistrationErrorV4Error private constructor(
    val classification: IdentityRegistrationErrorV4Classification,
    val scope: IdentityRegistrationErrorV4Scope = IdentityRegistrationErrorV4Scope.USER_FACING,
    val stackTrace: String,
    val message: String? = null,
) {
    /**
     * Read from the companion's uuidProvider when each instance is built, so replacing the
     * provider changes ids only for errors created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        const val MESSAGE_MAX_LENGTH = 125

        const val STACKTRACE_MAX_LENGTH = 3000

        internal var uuidProvider: UuidProvider = defaultUuidProvider


        // The constructor is private, so this is the public way to build one. Longer text is cut
        // to the limits, e.g. a 5,000-character stack trace keeps its first 3,000. A null message
        // stays null.
        operator fun invoke(
            classification: IdentityRegistrationErrorV4Classification,
            scope: IdentityRegistrationErrorV4Scope = IdentityRegistrationErrorV4Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ) = IdentityRegistrationErrorV4Error(
            classification = classification,
            scope = scope ,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH)
        )
    }
}
