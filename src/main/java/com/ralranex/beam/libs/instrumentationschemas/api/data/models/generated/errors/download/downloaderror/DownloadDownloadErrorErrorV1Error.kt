package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class DownloadDownloadErrorErrorV1Error private constructor(
    /**
     * A broad classification of what error occurred that caused this error to be emitted
     */
    public val classification: DownloadDownloadErrorErrorV1Classification =
            DownloadDownloadErrorErrorV1Classification.UNKNOWN_DOWNLOAD_ERROR,

    /**
     * A description of the error, at most MESSAGE_MAX_LENGTH characters long.
     */
    public val message: String,

    /**
     * The scope of the error.
     */
    public val scope: DownloadDownloadErrorErrorV1Scope = DownloadDownloadErrorErrorV1Scope.USER_FACING,

    /**
     * Error stack trace
     */
    public val stackTrace: String? = null,
) {
    public companion object {
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3000
        /**
         * This is read when each instance initialises id, so replacing it only affects errors
         * created afterwards.
         */
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        /**
         * The constructor is private, so callers build errors here. Message is cut to its first
         * MESSAGE_MAX_LENGTH characters, so a 200-character message keeps 125. A stackTrace is cut
         * to STACKTRACE_MAX_LENGTH, and a null one stays null.
         */
        public operator fun invoke(
            classification: DownloadDownloadErrorErrorV1Classification = DownloadDownloadErrorErrorV1Classification.UNKNOWN_DOWNLOAD_ERROR,
            message: String,
            scope: DownloadDownloadErrorErrorV1Scope = DownloadDownloadErrorErrorV1Scope.USER_FACING,
            stackTrace: String? = null,
        ): DownloadDownloadErrorErrorV1Error =
            DownloadDownloadErrorErrorV1Error(
                classification = classification,
                message = message.take(MESSAGE_MAX_LENGTH),
                scope = scope,
                stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
            )
    }

    /**
     * A unique identifier for the error.
     */
    @Suppress("PropertyName")
    internal val id: String = uuidProvider.newUuid()
}
