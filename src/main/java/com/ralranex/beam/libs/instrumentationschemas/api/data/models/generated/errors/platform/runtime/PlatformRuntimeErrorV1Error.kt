/*
 * Describes the error part of a runtime error event: callers build it through the companion
 * invoke, which trims the text fields to their caps, and every instance takes a fresh id from a
 * swappable provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class PlatformRuntimeErrorV1Error private constructor(
    val classification: String = "Error",
    val message: String,
    val scope: PlatformRuntimeErrorV1Scope = PlatformRuntimeErrorV1Scope.BACKGROUND,
    val binaryImages: String? = null,
    val stackTrace: String? = null,
) {
    /**
     * The id is drawn from whatever uuidProvider holds at construction time, so replacing the
     * provider affects only instances created afterward.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // For example, a 200-character message keeps its first 125 characters, a shorter one stays
        // whole, and null binary images or stack traces remain null.
        const val MESSAGE_MAX_LENGTH = 125

        const val BINARYIMAGES_MAX_LENGTH = 3000
        const val STACKTRACE_MAX_LENGTH = 3000

        /**
         * Builds an error, truncating the message, binary images and stack trace to their maximum lengths.
         */
        operator fun invoke(
            classification: String = "Error",
            message: String,
            scope: PlatformRuntimeErrorV1Scope = PlatformRuntimeErrorV1Scope.BACKGROUND,
            binaryImages: String? = null,
            stackTrace: String? = null
        ) = PlatformRuntimeErrorV1Error(
            classification = classification,
            message = message.take(MESSAGE_MAX_LENGTH),
            scope = scope,
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
