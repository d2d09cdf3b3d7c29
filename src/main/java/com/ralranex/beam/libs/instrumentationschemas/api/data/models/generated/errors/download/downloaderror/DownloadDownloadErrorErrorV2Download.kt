package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

/**
 * The download object represents the state and progress of a download.
 */
@Serializable
class DownloadDownloadErrorErrorV2Download(
	val completedCount: Int,
	val downloadId: String,
	val errorReason: DownloadDownloadErrorErrorV2ErrorReason = DownloadDownloadErrorErrorV2ErrorReason.TECHNICAL,
	val mediaQuality: DownloadDownloadErrorErrorV2MediaQuality
)
