/*
 * Serializable identity account error record whose private constructor forces creation through the
 * companion invoke, which truncates the inputs first. Each instance takes an internal id from the
 * companion's shared, replaceable UUID provider when it is built.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class IdentityAccountErrorV1Error private constructor(
    val classification: IdentityAccountErrorV1Classification,
    val scope: IdentityAccountErrorV1Scope = IdentityAccountErrorV1Scope.USER_FACING,
    val stackTrace: String,
    val message: String? = null,
) {
    companion object {
        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 2000

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        /**
         * A 3000-character stack trace keeps its first 2000 characters; a null message stays null,
         * and a 100-character message passes through unchanged.
         */
        operator fun invoke(
            classification: IdentityAccountErrorV1Classification,
            scope: IdentityAccountErrorV1Scope = IdentityAccountErrorV1Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ) = IdentityAccountErrorV1Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
        )
    }

    /**
     * Read once at construction, so replacing uuidProvider affects only instances created
     * afterwards.
     */
    internal val id: String = uuidProvider.newUuid()
}
