/*
 * Retrofit endpoint that POSTs a RequestPayload to a caller-supplied URL and returns the untyped
 * response.
 */
package com.telvovan.sdk.private_.network

import payload.RequestPayload
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

internal interface PayloadApi {
    @POST
    suspend fun postPayload(@Url url: String, @Body requestPayload: RequestPayload): Response<Any>
}
