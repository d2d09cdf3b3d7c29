package com.veltavo.adtech.common.network

import g00.q_2
import k00.g0_2
import k00.w
import k00.x
import k00.z_2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiFactory(baseUrl: String, userAgent: String? = null) {

    private val mapper: g00.b_2 = q_2.a {
        c = true
        d = true
    }

    private val client = z_2(z_2.a_2().apply {
        // Sets the User-Agent header on every request when one is configured
        d.add(object : w {
            override fun intercept(chain: w.a_2): g0_2 {
                val requestBuilder = chain.request().b()
                // Without a configured agent the request goes out unchanged, so no empty
                // User-Agent header is ever sent.
                if (userAgent != null) {
                    requestBuilder.c("User-Agent", userAgent)
                }
                return chain.a(requestBuilder.b())
            }
        })
    })

    private val contentType: x = x.a_2.a("application/json")

    /**
     * Retrofit rejects a baseUrl whose path does not end in "/", so this throws during
     * construction.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(um.b_2(contentType, um.d_2.a_2(mapper)))
        .client(client)
        .baseUrl(baseUrl)
        .build()

    /**
     * Reified T lets callers write create<MyApi>(); Retrofit requires T to be an interface.
     */
    inline fun <reified T> create(): T {
        return retrofit.create(T::class.java)
    }
}
