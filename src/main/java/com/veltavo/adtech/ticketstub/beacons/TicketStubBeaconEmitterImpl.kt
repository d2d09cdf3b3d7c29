/*
 * Fires a tracking beacon by sending a GET to its URL and turning the HTTP status into a result.
 * emitBeacon runs the call on the IO dispatcher through a Retrofit service built once per
 * instance.
 */
package com.veltavo.adtech.ticketstub.beacons

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubBeaconEmitter
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubBeaconEmitter.BeaconResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.create
import retrofit2.http.GET
import retrofit2.http.Url

internal class TicketStubBeaconEmitterImpl(
    apiFactory: ApiFactory
) : TicketStubBeaconEmitter {

    private val emitter = apiFactory.retrofit.create<BeaconEmitter>()

    override suspend fun emitBeacon(beacon: TicketStubBeacon): BeaconResult {
        return withContext(Dispatchers.IO) {
            val response = emitter.sendBeacon(beacon.url.location)

            // Any non-2xx status, such as 404 or 503, becomes Rejected with that code rather than
            // throwing, while network errors still propagate to the caller.
            if (response.isSuccessful) {
                BeaconResult.Acknowledged(response.code())
            } else {
                BeaconResult.Rejected(response.code())
            }
        }
    }

    interface BeaconEmitter {
        @GET
        suspend fun sendBeacon(
            @Url location: String
        ): Response<ResponseBody>
    }
}
