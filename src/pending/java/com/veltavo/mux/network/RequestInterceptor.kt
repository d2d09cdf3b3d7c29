package com.veltavo.mux.network

import java.util.LinkedHashMap
import k00.b0_2
import k00.e_2
import k00.g0_2
import k00.u
import k00.w

class RequestInterceptor : w {
    companion object {
        private const val NAME_HEADER = "Authorization"
    }

    internal val headers: MutableMap<String, String> = LinkedHashMap()

    override fun intercept(chain: w.a_2): g0_2 {
        val newRequest: b0_2 = chain.request()
            .b()
            .let { builder ->
                with(e_2.n.toString()) {
                    // Cache-Control is removed when the value's text is empty; otherwise it is
                    // given that value.
                    if (isEmpty()) {
                        builder.f("Cache-Control")
                    } else {
                        builder.c("Cache-Control", this)
                    }
                }
                builder.d(createHeaders())
                // Removed after the caller headers are added, so an Authorization entry among them
                // never goes out.
                builder.f(NAME_HEADER)
                builder.b()
            }

        return chain.a(newRequest)
    }

    private fun createHeaders(): u {
        val builder: u.a_2 = u.a_2()
        headers.forEach { entry ->
            builder.a(entry.key, entry.value)
        }
        return builder.e()
    }
}
