package com.veltavo.mux.network

import java.util.Hashtable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Wrapper implementation call of the [APIService].
 *
 * @param interceptor addition headers interceptor
 * @param apiService  the REST API calls declaration
 */
class MuxApiService constructor(
    private val interceptor: RequestInterceptor,
    private val apiService: APIService
) {

    /**
     * Replaces the interceptor's headers rather than merging them; null leaves none. The new set
     * then applies to every later request through that interceptor until the next call.
     */
    fun addHeaders(headers: Hashtable<String, String>?) {
        interceptor.headers.apply {
            clear()
            putAll(headers ?: emptyMap())
        }
    }

    /**
     * Used to send GET requests
     *
     * @param  url value of API resource
     * @return HTTP call
     */
    fun getStats(url: String): Single<ResponseBody> {
        return apiService.getStats(url)
    }

    /**
     * Used to send POST requests
     *
     * @param url value of API resource
     * @param bytes POST Body
     * @return HTTP call
     */
    fun saveStats(url: String, bytes: RequestBody): Single<ResponseBody> {
        return apiService.saveStats(url, bytes)
    }
}
