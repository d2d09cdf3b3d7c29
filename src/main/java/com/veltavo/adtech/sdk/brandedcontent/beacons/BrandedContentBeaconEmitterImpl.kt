/*
 * Sends a branded-content beacon as an HTTP GET to the beacon's URL, using a Retrofit service
 * built once from the injected factory. The call runs on the IO dispatcher, and the HTTP status
 * code maps to an acknowledged or rejected result.
 */
package com.veltavo.adtech.sdk.brandedcontent.beacons

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentBeacon
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentBeaconEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal class BrandedContentBeaconEmitterImpl(
    apiFactory: ApiFactory
) : BrandedContentBeaconEmitter {

    private val emitter: BeaconEmitter = apiFactory.retrofit.create(BeaconEmitter::class.java)

    override suspend fun emitBeacon(beacon: BrandedContentBeacon): BrandedContentBeaconEmitter.BeaconResult {
        return withContext(Dispatchers.IO) {
            val response = emitter.sendBeacon(beacon.url.location)
            // Any 2xx status counts as acknowledged and any other status as rejected, with the
            // code kept either way. Network exceptions are not caught here and reach the caller.
            if (response.isSuccessful) {
                BrandedContentBeaconEmitter.BeaconResult.Acknowledged(response.code())
            } else {
                BrandedContentBeaconEmitter.BeaconResult.Rejected(response.code())
            }
        }
    }

    internal interface BeaconEmitter {
        @GET
        suspend fun sendBeacon(@Url location: String): Response<ResponseBody>
    }
}
