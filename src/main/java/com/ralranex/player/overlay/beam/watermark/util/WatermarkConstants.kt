/*
 * Fixed HTTP status codes, a retry cap and a server-error list.
 */
package com.ralranex.player.overlay.beam.watermark.util

internal object WatermarkConstants {
    const val HTTP_ERROR_429 = 429
    const val HTTP_ERROR_408 = 408
    const val SERVER_ERROR_HTTP_STATUS_FROM = 500
    const val SERVER_ERROR_HTTP_STATUS_UNTIL = 509
    const val MAX_RETRY_COUNT = 3
    /**
     * Inclusive range, so the list holds ten codes: 500 through 509.
     */
    val SERVER_ERROR_HTTP_50X = (SERVER_ERROR_HTTP_STATUS_FROM..SERVER_ERROR_HTTP_STATUS_UNTIL).toList()
}
