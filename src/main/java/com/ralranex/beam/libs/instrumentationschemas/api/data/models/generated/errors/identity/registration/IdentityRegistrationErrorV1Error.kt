package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * @property classification category or type of the error
 * @property id unique Event identifier
 * @property message error message truncated to 125 characters max
 * @property scope scope of error
 * @property stackTrace stackTrace truncated to 3000 characters max
 */
@Serializable
class IdentityRegistrationErrorV1Error private constructor(
            val classification: IdentityRegistrationErrorV1Classification,
            val scope: IdentityRegistrationErrorV1Scope,

            val message: String? = null,
            val stackTrace: String? = null
        ) {

    /**
     * Drawn from the companion's provider when each instance is built, so swapping uuidProvider
     * changes only the ids of later instances.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider
        // With the constructor private, every instance passes through here, so a 200-character
        // message keeps its first 125 characters; null stays null.
        operator fun invoke(
                classification: IdentityRegistrationErrorV1Classification,
                scope: IdentityRegistrationErrorV1Scope,

                message: String? = null,
                stackTrace: String? = null
        ) = IdentityRegistrationErrorV1Error(
                classification,
                scope,

                message?.take(MESSAGE_MAX_LENGTH),
                stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )

        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000
    }
}
