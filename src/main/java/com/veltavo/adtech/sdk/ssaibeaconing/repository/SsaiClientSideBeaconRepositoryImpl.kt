/*
 * Sends a beacon as a GET to its URL through a Retrofit service built from the shared factory, and
 * turns the outcome into a BeaconResult. The call runs on the IO dispatcher. Any exception becomes
 * ClientError instead of being thrown to the caller.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.repository

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.ssaibeaconing.domain.Beacon
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SsaiClientSideBeaconRepositoryImpl(
    apiFactory: ApiFactory
) : SsaiClientSideBeaconRepository {

    private val clientSideBeaconApi: ClientSideBeaconApi =
        apiFactory.retrofit.create(ClientSideBeaconApi::class.java)

    override suspend fun sendBeacon(beacon: Beacon): SsaiClientSideBeaconRepository.BeaconResult {
        return try {
            val response = withContext(Dispatchers.IO) {
                clientSideBeaconApi.sendBeacon(beacon.url.location)
            }
            val responseCode = response.code()
            // Retrofit gives a null body() for non-2xx replies, so responseBody is null for those.
            val responseBody: String? = response.body()?.string()
            SsaiClientSideBeaconRepository.BeaconResult.HttpResponse(
                response.isSuccessful,
                responseCode,
                responseBody
            )
        } catch (e: Exception) {
            SsaiClientSideBeaconRepository.BeaconResult.ClientError(e)
        }
    }

    interface ClientSideBeaconApi {
        @GET
        suspend fun sendBeacon(@Url url: String): Response<ResponseBody>
    }
}
