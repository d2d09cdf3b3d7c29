package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

/**
 * State of the download at the time of the error.
 */
@Serializable
public class DownloadDownloadErrorErrorV1DownloadState(
    public val downloadSessionId: String,
    public val errorCategory: DownloadDownloadErrorErrorV1ErrorCategory = DownloadDownloadErrorErrorV1ErrorCategory.TECHNICAL,
)
