/*
 * Sends pause-ad tracking beacons as HTTP GET requests on the IO dispatcher through the shared
 * Retrofit instance, and maps each response status to an acknowledged or rejected result.
 */
package com.veltavo.adtech.sdk.pauseads.beacons

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdsBeaconEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal class PauseAdsBeaconEmitterImpl(
    apiFactory: ApiFactory
) : PauseAdsBeaconEmitter {

    private val emitter = apiFactory.retrofit.create(BeaconEmitter::class.java)

    /**
     * A 2xx status gives Acknowledged, and any other status, such as 404, gives Rejected with that
     * code. Network failures are not caught here.
     */
    override suspend fun emitBeacon(beacon: PauseAdBeacon): PauseAdsBeaconEmitter.BeaconResult {
        return withContext(Dispatchers.IO) {
            val response = emitter.sendBeacon(beacon.url.location)
            if (response.isSuccessful) {
                PauseAdsBeaconEmitter.BeaconResult.Acknowledged(response.code())
            } else {
                PauseAdsBeaconEmitter.BeaconResult.Rejected(response.code())
            }
        }
    }

    interface BeaconEmitter {
        @GET
        suspend fun sendBeacon(@Url url: String): Response<ResponseBody>
    }
}
