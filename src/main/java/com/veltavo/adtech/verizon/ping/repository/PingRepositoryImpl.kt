/*
 * Sends UpLynk ping requests and turns their responses into PingPayload values. Each public ping
 * method expands the event's URL template and fetches it through a Retrofit interface on the io
 * scheduler. It then hands the body to buildPingLiveResponse or buildPingVodResponse. Any error in
 * the request or the parsing becomes a PingPayload.Error, so the returned Single emits a payload
 * rather than failing.
 */
package com.veltavo.adtech.verizon.ping.repository

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.verizon.ping.domain.PingPayload
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.adtech.verizon.ping.module.PingRepository
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse
import com.damnhandy.uri.template.UriTemplate
import timber.log.Timber as Logger
import retrofit2.http.GET
import retrofit2.http.Url
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class PingRepositoryImpl(apiFactory: ApiFactory) :
    PingRepository {
    private val pingApi =
        apiFactory.retrofit.create(PingApi::class.java)

    private fun pingUplynk(url: String): Single<DeserializedPingResponse> {
        return pingApi.pingUpLynk(url).subscribeOn(Schedulers.io())
    }

    override fun pingUplynkLive(
        event: PingModule.PingModuleOutputEvent.PingEvent,
        seekRangeStart: Playback.Duration
    ): Single<PingPayload> = pingUplynk(constructPingUrl(event))
        .map<PingPayload> {
            // The event's latestTimeline is the previous timeline, so breaks are cropped and added
            // relative to what the module last tracked.
            buildPingLiveResponse(
                rawResponse = it,
                seekRangeStart = seekRangeStart,
                previousTimeline = event.latestTimeline
            )
        }
        .onErrorReturn { error -> PingPayload.Error(error.toString()) }

    override fun pingUplynkVod(event: PingModule.PingModuleOutputEvent.PingEvent): Single<PingPayload> {
        return pingUplynk(constructPingUrl(event))
            .map { buildPingVodResponse(it) }
            .onErrorReturn { error -> PingPayload.Error(error.toString()) }
    }

    private fun constructPingUrl(event: PingModule.PingModuleOutputEvent.PingEvent) =
        UriTemplate.fromTemplate(event.urlTemplate.template).apply {
            values["ev"] = event.type?.type
            values["playerTime"] = event.position.toSeconds()
            // fromTime goes through toLong, which drops any fraction of a second, unlike
            // playerTime, which keeps its fractional seconds.
            values["ft"] = event.fromTime?.toSeconds()?.toLong()
        }.expand().also {
            Logger.d("Ping Request Url: $it")
        }

    internal interface PingApi {
        @GET
        fun pingUpLynk(@Url url: String): Single<DeserializedPingResponse>
    }
}
