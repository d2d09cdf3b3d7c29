package com.veltavo.player.delegates

import com.veltavo.player.network.HttpDelegate
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.request.RequestPolicy
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.ralranex.beam.network.retry.RetryConfiguration
import kotlin.reflect.typeOf
import uw.c_2

/**
 * Both GET and POST always request the response body as a String.
 */
internal class PlayerHttpDelegate(
    private val networkClient: NetworkClient
) : HttpDelegate<PlayerHttpDelegate.RequestOptions> {
    /**
     * With null options, the request gets no policies and no retry configuration.
     */
    data class RequestOptions(
        val requestPolicies: Set<RequestPolicy>?,
        val retryConfiguration: (Int, Throwable) -> RetryConfiguration
    )

    override suspend fun sendHttpGet(
        url: String,
        headers: Map<String, String>?,
        options: RequestOptions?
    ): Result<HttpDelegate.Response> {
        /**
         * String is given both as a KClass and as a KType so the client returns the body as a
         * String.
         */
        val responseType = typeOf<String>()
        return networkClient.requestInternal(
            request = Request(
                method = Request.HttpMethod.GET,
                url = url,
                headers = headers,
                requestPolicies = options?.requestPolicies,
                retryConfiguration = options?.retryConfiguration
            ),
            responseTypeInfo = ResponseTypeInfo(
                String::class,
                c_2.g(responseType),
                responseType
            )
        ).map {
            // Unlike the instrumentation adapter, response headers are kept here.
            HttpDelegate.Response(
                statusCode = it.statusCode,
                body = it.content,
                headers = it.headers
            )
        }
    }

    override suspend fun sendHttpPost(
        url: String,
        body: String,
        headers: Map<String, String>?,
        options: RequestOptions?
    ): Result<HttpDelegate.Response> {
        val responseType = typeOf<String>()
        // Same request as GET, with the POST body added.
        return networkClient.requestInternal(
            request = Request(
                method = Request.HttpMethod.POST,
                url = url,
                headers = headers,
                body = body,
                requestPolicies = options?.requestPolicies,
                retryConfiguration = options?.retryConfiguration
            ),
            responseTypeInfo = ResponseTypeInfo(
                String::class,
                c_2.g(responseType),
                responseType
            )
        ).map {
            HttpDelegate.Response(
                statusCode = it.statusCode,
                body = it.content,
                headers = it.headers
            )
        }
    }
}
