/*
 * Builds a Retrofit instance that decodes JSON with a kotlinx serializer and adapts calls to
 * RxJava 2 types. Requests go through an OkHttp client that may set a User-Agent header. create()
 * then produces typed service proxies from that one shared instance.
 */
package com.veltavo.adtech.common.network

import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiFactory(baseUrl: String, userAgent: String? = null) {

    /**
     * Unknown keys are ignored, so extra response fields don't fail decoding, and lenient mode
     * accepts non-strict JSON.
     */
    private val mapper: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val client = OkHttpClient.Builder().apply {
        // Sets the User-Agent header on every request when one is configured
        addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val requestBuilder = chain.request().newBuilder()
                // header() replaces any User-Agent already on the request; with a null userAgent
                // the request passes through unchanged.
                if (userAgent != null) {
                    requestBuilder.header("User-Agent", userAgent)
                }
                return chain.proceed(requestBuilder.build())
            }
        })
    }.build()

    private val contentType: MediaType = "application/json".toMediaType()

    val retrofit: Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(mapper.asConverterFactory(contentType))
        .client(client)
        .baseUrl(baseUrl)
        .build()

    /**
     * The reified T lets callers write create<Service>() without passing a Class.
     */
    inline fun <reified T> create(): T {
        return retrofit.create(T::class.java)
    }
}
