package com.veltavo.player.network

/**
 * Interface representing a Http Delegate.
 *
 * @tparam T The class representing the information used about the request.
 */
public interface HttpDelegate<T> {

    /**
     * Represents the http response.
     *
     * @property statusCode The statusCode of the response.
     * @property body The response body.
     */
    public data class Response(
            val statusCode: Int,
            val body: String,
            val headers: Map<String, String>? = null
    )

    /**
     * Sends an HTTP Get request.
     *
     * @param url The url for the request.
     * @param headers The headers for the request.
     * @param tag The information that can be used to identify the request.
     *
     * @return a Result() containing a Response.
     */
    public suspend fun sendHttpGet(
        url: String,
        headers: Map<String, String>? = null,
        tag: T? = null,
    ): Result<Response>

    /**
     * Sends an HTTP Post Request.
     *
     * @param url The url for the request.
     * @param body The string representing the body.
     * @param headers The headers for the request.
     * @param tag The information that can be used to identify the request.
     *
     * @return a Result() containing a Response.
     */
    public suspend fun sendHttpPost(
        url: String,
        body: String,
        headers: Map<String, String>? = null,
        tag: T? = null
    ): Result<Response>
}
