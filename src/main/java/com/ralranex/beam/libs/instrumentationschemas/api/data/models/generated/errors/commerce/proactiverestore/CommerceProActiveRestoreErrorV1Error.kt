/*
 * Holds one error record for an event payload, with a default scope of user-facing. The
 * constructor is private, so callers must go through the companion's invoke, which shortens the
 * text fields before building. Each instance takes its id from the companion's shared
 * UuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class CommerceProActiveRestoreErrorV1Error private constructor(
    val classification: CommerceProActiveRestoreErrorV1Classification,
    val scope: CommerceProActiveRestoreErrorV1Scope = CommerceProActiveRestoreErrorV1Scope.USER_FACING,
    val message: String? = null,
    val stackTrace: String? = null,
) {
    // Generated per instance; serialized only when it differs from a freshly generated id
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Shared by every instance, and read only at construction, so replacing it changes the ids
        // of instances built afterwards, not existing ones.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Clips the text fields without padding: a 200-character message keeps its first 125
        // characters, and null stays null.
        operator fun invoke(
            classification: CommerceProActiveRestoreErrorV1Classification,
            scope: CommerceProActiveRestoreErrorV1Scope = CommerceProActiveRestoreErrorV1Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null,
        ) = CommerceProActiveRestoreErrorV1Error(
            classification,
            scope,
            message?.take(MESSAGE_MAX_LENGTH),
            stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )

        const val MESSAGE_MAX_LENGTH = 125

        const val STACKTRACE_MAX_LENGTH = 3000
    }
}
