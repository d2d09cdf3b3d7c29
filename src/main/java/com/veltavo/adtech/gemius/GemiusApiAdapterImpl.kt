/*
 * Sends each hit as a GET request to baseUrl followed by the hit's query string. The request goes
 * through a Retrofit interface built lazily from the shared factory on the first send. Thrown
 * exceptions and non-success status codes are only logged, never rethrown.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.network.ApiFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber

internal class GemiusApiAdapterImpl(
    val baseUrl: String,
    apiFactory: ApiFactory
) : GemiusApiAdapter {
    private val api by lazy { apiFactory.retrofit.create(GemiusApi::class.java) }

    interface GemiusApi {
        @GET
        suspend fun sendHit(@Url url: String): Response<ResponseBody>
    }

    private fun GemiusHit.toUrl(): String = "$baseUrl?${toUrlQueryString()}"

    override suspend fun sendHit(hit: GemiusHit) {
        Timber.tag("Gemius").d(hit.toUrl())

        val response = try {
            api.sendHit(hit.toUrl())
        } catch (exception: Exception) {
            Timber.d("Failed to send Gemius hit: ${exception.message}")
            null
        }

        // A null response means the call threw and the failure was already logged.
        response ?: return
        if (response.isSuccessful.not()) {
            Timber.d("Failed to send Gemius hit, got ${response.code()}. ${response.body()}")
        }
    }
}
