/*
 * Holds a serializable ad beacon error whose public creation goes through the companion's invoke,
 * which truncates the stack trace and message before calling the private constructor. Each
 * instance draws its id from the companion's replaceable uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV1Error private constructor(
    val classification: AdBeaconErrorV1Classification,
    val scope: AdBeaconErrorV1Scope = AdBeaconErrorV1Scope.BACKGROUND,
    val stackTrace: String,
    val message: String? = null,
) {
    // A fresh id is generated unless one is supplied by deserialization.
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // take keeps at most this many characters, so a 5000-character trace keeps its first 3000
        // and a shorter one stays whole.
        const val STACKTRACE_MAX_LENGTH: Int = 3000
        const val MESSAGE_MAX_LENGTH: Int = 125

        // Mutable, so code in the same module can swap the id source.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        operator fun invoke(
            classification: AdBeaconErrorV1Classification,
            scope: AdBeaconErrorV1Scope = AdBeaconErrorV1Scope.BACKGROUND,
            stackTrace: String,
            message: String? = null,
        ): AdBeaconErrorV1Error {
            // A null message stays null through the safe call.
            return AdBeaconErrorV1Error(
                classification = classification,
                scope = scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                message = message?.take(MESSAGE_MAX_LENGTH),
            )
        }
    }
}
