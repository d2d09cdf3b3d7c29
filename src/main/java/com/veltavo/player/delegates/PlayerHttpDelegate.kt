/*
 * Sends GET and POST requests through the shared NetworkClient and turns its typed responses into
 * HttpDelegate.Response values. Both methods build a Request with the caller's headers plus the
 * optional policies and retry rule, declare String as the response type, and convert only a
 * successful Result. Failures pass through map unchanged.
 */
package com.veltavo.player.delegates

import com.veltavo.player.network.HttpDelegate
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.request.RequestPolicy
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.ralranex.beam.network.retry.RetryConfiguration
import kotlin.reflect.typeOf
import kotlin.reflect.javaType

/**
 * The opt-in is needed because Type.javaType, which fills ResponseTypeInfo, is an experimental
 * stdlib API.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class PlayerHttpDelegate(
    private val networkClient: NetworkClient
) : HttpDelegate<PlayerHttpDelegate.RequestOptions> {
    /**
     * Per-request settings. retryConfiguration is a function that takes an Int and the Throwable
     * and builds the RetryConfiguration to use.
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
         * One KType supplies the Kotlin class, the Java type and the reflected type, so all three
         * describe String.
         */
        val responseType = typeOf<String>()
        return networkClient.requestInternal(
            request = Request<String>(
                method = Request.HttpMethod.GET,
                path = url,
                headers = headers,
                policies = options?.requestPolicies,
                retryConfig = options?.retryConfiguration
            ),
            info = ResponseTypeInfo(
                String::class,
                responseType.javaType,
                responseType
            )
        ).map {
            HttpDelegate.Response(
                statusCode = it.statusCode,
                body = it.content,
                headers = it.headers.mapNotNull { (name, value) -> value?.let { name to it } }.toMap()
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
        return networkClient.requestInternal(
            request = Request<String>(
                method = Request.HttpMethod.POST,
                path = url,
                headers = headers,
                body = body,
                policies = options?.requestPolicies,
                retryConfig = options?.retryConfiguration
            ),
            info = ResponseTypeInfo(
                String::class,
                responseType.javaType,
                responseType
            )
        ).map {
            HttpDelegate.Response(
                statusCode = it.statusCode,
                body = it.content,
                headers = it.headers.mapNotNull { (name, value) -> value?.let { name to it } }.toMap()
            )
        }
    }
}
