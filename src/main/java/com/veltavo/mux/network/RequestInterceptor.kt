/*
 * Rewrites every outgoing OkHttp request so that its headers come from a mutable map, which
 * MuxApiService.addHeaders refills before each POST, and then passes the request on down the
 * chain.
 */
package com.veltavo.mux.network

import java.util.LinkedHashMap
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInterceptor : Interceptor {
    companion object {
        private const val NAME_HEADER = "Authorization"
    }

    internal val headers: MutableMap<String, String> = LinkedHashMap()

    override fun intercept(chain: Interceptor.Chain): Response {
        // Header edits run in order: the Cache-Control step, then headers(...) replaces the
        // request's whole header set with the map's entries, then Authorization is removed, so it
        // is not sent even when the map holds it.
        val newRequest: Request = chain.request()
            .newBuilder()
            .let { builder ->
                with(CacheControl.FORCE_NETWORK.toString()) {
                    if (isEmpty()) {
                        builder.removeHeader("Cache-Control")
                    } else {
                        builder.header("Cache-Control", this)
                    }
                }
                builder.headers(createHeaders())
                builder.removeHeader(NAME_HEADER)
                builder.build()
            }

        return chain.proceed(newRequest)
    }

    private fun createHeaders(): Headers {
        val builder: Headers.Builder = Headers.Builder()
        // Entries are added in the map's insertion order, and Headers.Builder.add throws
        // IllegalArgumentException for a name or value with characters not allowed in headers.
        headers.forEach { entry ->
            builder.add(entry.key, entry.value)
        }
        return builder.build()
    }
}
