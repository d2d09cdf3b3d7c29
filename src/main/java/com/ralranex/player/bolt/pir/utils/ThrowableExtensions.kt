package com.ralranex.player.bolt.pir.utils

import com.veltavo.player.common.models.PlaybackInfoFailedRequestInfo
import com.ralranex.beam.network.error.NetworkResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.request

// Walks the cause chain, starting with the throwable itself, and returns the first T found.
private inline fun <reified T : Throwable> Throwable?.findCause(): T? {
    var current = this
    while (current != null && current !is T) {
        current = current.cause
    }
    return current as? T
}

internal fun toPlaybackInfoFailedRequestInfo(error: Throwable?): PlaybackInfoFailedRequestInfo {
    // A null error still yields a record, with an empty request and a fixed message.
    if (error == null) {
        return PlaybackInfoFailedRequestInfo(
            url = "",
            errorMessage = "Unknown error (null throwable)",
            statusCode = null,
            responseHeaders = emptyMap(),
            requestId = null,
            error = null
        )
    }

    val responseException = error.findCause<ResponseException>()
    // Any null step, or no ResponseException in the chain, leaves an empty map.
    val responseHeaders = responseException?.response?.headers?.entries()
        ?.associate { it.key to it.value } ?: emptyMap()
    // traceparent wins over x-b3-traceid. If neither header is present, traceId stays null.
    val traceId = responseHeaders["traceparent"] ?: responseHeaders["x-b3-traceid"]

    // The outer error picks the branch, but headers and trace id always come from the first ResponseException
    // found anywhere in the cause chain.
    return when (error) {
        is NetworkResponseException.BoltApiResponseException -> PlaybackInfoFailedRequestInfo(
            url = error.url,
            statusCode = error.status,
            requestId = traceId?.toString(),
            responseHeaders = responseHeaders,
            errorMessage = error.boltError.detail,
            error = error
        )

        is NetworkResponseException.GenericResponseException -> PlaybackInfoFailedRequestInfo(
            url = error.url,
            statusCode = error.status,
            requestId = traceId?.toString(),
            responseHeaders = responseHeaders,
            errorMessage = error.message,
            error = error
        )

        else -> PlaybackInfoFailedRequestInfo(
            url = responseException?.response?.let { it.request.url }.toString(),
            statusCode = responseException?.response?.status?.value,
            requestId = traceId?.toString(),
            responseHeaders = responseHeaders,
            errorMessage = error.message ?: "Unknown error",
            error = error
        )
    }
}
