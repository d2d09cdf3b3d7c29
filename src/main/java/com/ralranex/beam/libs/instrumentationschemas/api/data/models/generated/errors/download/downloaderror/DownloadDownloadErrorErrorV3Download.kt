/*
 * Serializable record of one download's error details: its id, completed count, media quality and
 * error reason.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing errorReason becomes TECHNICAL, while the other three fields are
 * required.
 */
@Serializable
public class DownloadDownloadErrorErrorV3Download(
    public val completedCount: Int,
    public val downloadId: String,
    public val errorReason: DownloadDownloadErrorErrorV3ErrorReason = com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3ErrorReason.TECHNICAL,
    public val mediaQuality: DownloadDownloadErrorErrorV3MediaQuality,
)
