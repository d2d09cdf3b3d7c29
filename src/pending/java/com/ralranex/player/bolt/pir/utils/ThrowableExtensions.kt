package com.ralranex.player.bolt.pir.utils

import com.veltavo.player.common.models.PlaybackInfoFailedRequestInfo
import com.ralranex.beam.network.error.NetworkResponseException
import st.z0_2
import zt.f_2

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
            request = "",
            message = "Unknown error (null throwable)",
            responseCode = null,
            responseHeaders = emptyMap(),
            traceId = null,
            cause = null
        )
    }

    val responseException = error.findCause<z0_2>()
    // Any null step, or no z0_2 in the chain, leaves an empty map.
    val responseHeaders = responseException?.a?.a()?.b()
        ?.associate { it.key to it.value } ?: emptyMap()
    // traceparent wins over x-b3-traceid. If neither header is present, traceId stays null.
    val traceId = responseHeaders["traceparent"] ?: responseHeaders["x-b3-traceid"]

    // The outer error picks the branch, but headers and trace id always come from the first z0_2
    // found anywhere in the cause chain.
    return when (error) {
        is NetworkResponseException.BoltApiResponseException -> PlaybackInfoFailedRequestInfo(
            request = error.url,
            responseCode = error.status,
            traceId = traceId?.toString(),
            responseHeaders = responseHeaders,
            message = error.boltError.detail,
            cause = error
        )

        is NetworkResponseException.GenericResponseException -> PlaybackInfoFailedRequestInfo(
            request = error.url,
            responseCode = error.status,
            traceId = traceId?.toString(),
            responseHeaders = responseHeaders,
            message = error.message,
            cause = error
        )

        else -> PlaybackInfoFailedRequestInfo(
            request = responseException?.a?.let { f_2.c(it).url }.toString(),
            responseCode = responseException?.a?.f()?.a,
            traceId = traceId?.toString(),
            responseHeaders = responseHeaders,
            message = error.message ?: "Unknown error",
            cause = error
        )
    }
}
