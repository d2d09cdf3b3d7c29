/*
 * Describes one request: start and end times in milliseconds, URL, optional id and headers, error
 * fields that default to null, and failed-request details that default to an empty list.
 */
package com.veltavo.player.common.models

data class PlaybackInfoRequestMetadata(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val id: String?,
    val url: String,
    val responseHeaders: Map<String, List<String>>?,
    val error: String? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null,
    val playbackInfoFailedRequestInfo: List<PlaybackInfoFailedRequestInfo> = emptyList()
)
