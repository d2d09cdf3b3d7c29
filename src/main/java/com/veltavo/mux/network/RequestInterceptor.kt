package com.veltavo.mux.network

import java.util.LinkedHashMap
import okhttp3.CacheControl as e_2
import okhttp3.Headers as u
import okhttp3.Interceptor as w
import okhttp3.Request as b0_2
import okhttp3.Response as g0_2

class RequestInterceptor : w {
    companion object {
        private const val NAME_HEADER = "Authorization"
    }

    internal val headers: MutableMap<String, String> = LinkedHashMap()

    override fun intercept(chain: w.Chain): g0_2 {
        val newRequest: b0_2 = chain.request()
            .newBuilder()
            .let { builder ->
                with(e_2.FORCE_NETWORK.toString()) {
                    // Cache-Control is removed when the value's text is empty; otherwise it is
                    // given that value.
                    if (isEmpty()) {
                        builder.removeHeader("Cache-Control")
                    } else {
                        builder.header("Cache-Control", this)
                    }
                }
                builder.headers(createHeaders())
                // Removed after the caller headers are added, so an Authorization entry among them
                // never goes out.
                builder.removeHeader(NAME_HEADER)
                builder.build()
            }

        return chain.proceed(newRequest)
    }

    private fun createHeaders(): u {
        val builder: u.Builder = u.Builder()
        headers.forEach { entry ->
            builder.add(entry.key, entry.value)
        }
        return builder.build()
    }
}
