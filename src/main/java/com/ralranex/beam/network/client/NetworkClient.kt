package com.ralranex.beam.network.client

import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.response.NetworkResponse
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.ralranex.beam.network.response.responseTypeInfo

/**
 * Base class for implementations that fulfil network requests.
 */
abstract class NetworkClient {

    abstract suspend fun initialize(): Result<Unit>

    @PublishedApi
    internal suspend fun <T> requestInternal(
        request: Request<T>,
        info: ResponseTypeInfo
    ): Result<NetworkResponse<T>> {
        return executeRequest(request, info)
    }

    /**
     * Receives type info captured from the reified type argument, so implementations can decode
     * the body without their own reified parameter.
     */
    abstract suspend fun <T> executeRequest(
        request: Request<T>,
        info: ResponseTypeInfo
    ): Result<NetworkResponse<T>>
}

/**
 * Will call the concrete [NetworkClient] provided.
 * @param networkClient The concrete network client.
 * @param request which will be executed using the networkClient.
 */
suspend inline fun <reified T> request(
    networkClient: NetworkClient,
    request: Request<T>
): Result<NetworkResponse<T>> = networkClient.requestInternal(
        request,
        responseTypeInfo<T>()
)
