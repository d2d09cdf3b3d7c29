package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

/**
 * The errorReason object describes the reason for the download error.
 */
@Serializable
enum class DownloadDownloadErrorErrorV2ErrorReason(val value: String) {
	/**
	 * Each value string equals its constant name. Download falls back to TECHNICAL.
	 */
	TECHNICAL("TECHNICAL"),
	BUSINESS("BUSINESS")
}
