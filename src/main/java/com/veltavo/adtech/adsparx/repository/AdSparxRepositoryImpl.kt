/*
 * Fetches out-of-band ad metadata for a live stream over HTTP. A Retrofit interface is built from
 * the factory's Retrofit instance the first time it is needed. getAdBreakMetadata passes the full
 * URL string to that interface and subscribes on the IO scheduler.
 */
package com.veltavo.adtech.adsparx.repository

import com.veltavo.adtech.adsparx.AdSparxRepository
import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse
import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiFactory
import timber.log.Timber as Logger2
import retrofit2.http.GET
import retrofit2.http.Url
import io.reactivex.Single

class AdSparxRepositoryImpl(
    apiFactory: ApiFactory,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : AdSparxRepository {

    private val adSparxApi by lazy { apiFactory.retrofit.create(AdSparxApi::class.java) }

    interface AdSparxApi {

        @GET
        fun requestLiveAdMetadata(@Url url: String): Single<AdSparxLiveOutOfBandResponse>
    }

    override fun getAdBreakMetadata(url: Http.Url): Single<AdSparxLiveOutOfBandResponse> {
        Logger2.d("Request out-of-band AdSparx metadata for ${url.location}")
        return adSparxApi.requestLiveAdMetadata(url.location)
            .subscribeOn(schedulerProvider.io())
    }
}
