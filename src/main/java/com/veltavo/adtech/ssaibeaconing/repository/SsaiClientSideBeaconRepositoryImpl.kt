/*
 * Sends an ad beacon as an HTTP GET through a Retrofit interface built from the given ApiFactory,
 * subscribing on the IO scheduler. Any HTTP response, successful or not, becomes an HttpResponse
 * carrying its status and body text. Any error, including one raised while reading the body,
 * becomes a ClientError, so callers get failures as values.
 */
package com.veltavo.adtech.ssaibeaconing.repository

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.core.models.Beacon
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconRepository

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal class SsaiClientSideBeaconRepositoryImpl(
    apiFactory: ApiFactory,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : SsaiClientSideBeaconRepository {

    interface ClientSideBeaconApi {
        /**
         * A bare GET with a Url parameter sends the request to whatever address is passed at call
         * time.
         */
        @GET
        fun sendBeacon(@Url url: String): Single<Response<ResponseBody>>
    }

    private val clientSideBeaconApi =
        apiFactory.retrofit.create(ClientSideBeaconApi::class.java)

    /**
     * The cast widens HttpResponse to BeaconResult, so onErrorReturn can emit a ClientError.
     */
    override fun sendBeacon(beacon: Beacon): Single<SsaiClientSideBeaconRepository.BeaconResult> =
        clientSideBeaconApi.sendBeacon(beacon.url.location)
            .subscribeOn(schedulerProvider.io())
            .map { res ->
                SsaiClientSideBeaconRepository.BeaconResult.HttpResponse(
                    res.isSuccessful,
                    res.code(),
                    res.body()?.string()
                )
            }
            .cast(SsaiClientSideBeaconRepository.BeaconResult::class.java)
            .onErrorReturn { SsaiClientSideBeaconRepository.BeaconResult.ClientError(it) }
}
