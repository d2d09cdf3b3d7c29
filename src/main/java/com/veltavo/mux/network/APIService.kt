package com.veltavo.mux.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url
import io.reactivex.Single

/**
 * The API service declaration that defines the REST service endpoints.
 */
interface APIService {
    /**
     * Used to send GET requests
     *
     * @param  path value of API resource
     * @return HTTP call
     */
    @GET
    fun getStats(@Url path: String): Single<ResponseBody>

    /**
     * Used to send POST requests
     *
     * @param path value of API resource
     * @param body POST Body
     * @return HTTP call
     */
    @POST
    @Headers(*["Content-Encoding: gzip", "Content-Type: application/json"])
    fun saveStats(@Url path: String, @Body body: RequestBody): Single<ResponseBody>
}
