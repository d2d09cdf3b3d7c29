/*
 * Holds the error part of a vendor error event, with its free-text fields capped at fixed lengths.
 * The constructor is private, so callers build instances through the companion invoke, which
 * truncates message, binaryImages and stackTrace; classification and scope pass through unchanged.
 * Each instance takes an id from the companion's uuidProvider when it is created.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class PlatformVendorErrorV2Error private constructor(
    val classification: String = "Error",
    val message: String,
    val scope: PlatformVendorErrorV2Scope = PlatformVendorErrorV2Scope.RECOVERABLE,
    val binaryImages: String? = null,
    val stackTrace: String? = null
) {

    companion object {
        /**
         * All instances share this provider, so replacing it changes the id source for every error
         * built afterwards.
         */
        internal var uuidProvider = defaultUuidProvider

        /**
         * For example, a 200-character message keeps its first 125 characters, and shorter
         * messages stay as they are.
         */
        const val MESSAGE_MAX_LENGTH = 125
        const val BINARYIMAGES_MAX_LENGTH = 3000
        const val STACKTRACE_MAX_LENGTH = 3000

        // Truncates the text fields to their maximum lengths.
        operator fun invoke(
            classification: String = "Error",
            message: String,
            scope: PlatformVendorErrorV2Scope = PlatformVendorErrorV2Scope.RECOVERABLE,
            binaryImages: String? = null,
            stackTrace: String? = null
        ): PlatformVendorErrorV2Error = PlatformVendorErrorV2Error(
            classification = classification,
            message = message.take(MESSAGE_MAX_LENGTH),
            scope = scope,
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }

    internal val id: String = uuidProvider.newUuid()
}
