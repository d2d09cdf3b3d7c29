/*
 * Holds a serializable download error record. Callers go through the companion invoke, which
 * truncates the text fields before calling the private constructor; each instance then takes an id
 * from the shared, replaceable uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class DownloadDownloadErrorErrorV3Error private constructor(
    val classification: DownloadDownloadErrorErrorV3Classification =
        DownloadDownloadErrorErrorV3Classification.UNKNOWN_DOWNLOAD_ERROR,
    val scope: DownloadDownloadErrorErrorV3Scope =
        DownloadDownloadErrorErrorV3Scope.BUSINESS_EXPECTED,
    val stackTrace: String,
    val binaryImages: String? = null,
    val message: String? = null,
) {
    /**
     * Taken at construction, so replacing uuidProvider affects only instances made afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        /**
         * Overrides the [defaultUuidProvider].
         */
        internal var uuidProvider = defaultUuidProvider

        // Truncates with take: a 200-character message keeps its first 125 characters, while a
        // null binaryImages or message stays null.
        operator fun invoke(
            classification: DownloadDownloadErrorErrorV3Classification =
                DownloadDownloadErrorErrorV3Classification.UNKNOWN_DOWNLOAD_ERROR,
            scope: DownloadDownloadErrorErrorV3Scope =
                DownloadDownloadErrorErrorV3Scope.BUSINESS_EXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null,
        ) = DownloadDownloadErrorErrorV3Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH)
        )
        // Limits count characters, and strings at or below them pass unchanged.
        const val STACKTRACE_MAX_LENGTH = 3000
        const val BINARYIMAGES_MAX_LENGTH = 3000
        const val MESSAGE_MAX_LENGTH = 125
    }
}
