/*
 * A received response: its URL, status code, headers and decoded content.
 */
package com.ralranex.beam.network.response

data class NetworkResponse<T>(
    val url: String,
    val statusCode: Int,
    val headers: Map<String, String?>,
    val content: T,
)
