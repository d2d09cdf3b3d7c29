/*
 * Holds details of one failed request; only url is required, headers default to an empty map, and
 * the rest default to null.
 */
package com.veltavo.player.common.models

data class PlaybackInfoFailedRequestInfo(
    val url: String,
    val statusCode: Int? = null,
    val requestId: String? = null,
    val responseHeaders: Map<String, List<String>>? = emptyMap(),
    val errorMessage: String? = null,
    val error: Throwable? = null
)
