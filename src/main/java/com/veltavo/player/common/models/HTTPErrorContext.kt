package com.veltavo.player.common.models

/**
 * HttpErrorContext
 *
 * Status code, URL and response body of a failed HTTP request.
 */
data class HTTPErrorContext(
    val statusCode: Int,
    val url: String,
    // Exposed through responseBody, cut to END_RESPONSE_BODY characters.
    private val httpResponseBody: String? = null) {

    /**
     * Recomputed on every read; nothing is cached.
     */
    val responseBody: String?
        get() = getResponseBody(httpResponseBody)

    private fun getResponseBody(body: String?): String? {
        // A null body counts as length 0, so it is returned as null. For example, a 2000-character
        // body comes back as its first 1025 characters. A body of 1025 characters or fewer is
        // returned unchanged.
        val isBodyTooBig = (body?.length ?: 0) > END_RESPONSE_BODY

        return if (isBodyTooBig) {
            body?.substring(START_RESPONSE_BODY, END_RESPONSE_BODY)
        } else {
            body
        }
    }

    companion object {
        private const val START_RESPONSE_BODY = 0
        private const val END_RESPONSE_BODY = 1025
    }
}
