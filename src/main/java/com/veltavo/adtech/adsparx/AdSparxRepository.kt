package com.veltavo.adtech.adsparx

import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse
import com.veltavo.adtech.common.Http
import io.reactivex.Single

interface AdSparxRepository {
    /**
     * Returns the out-of-band response read from the given URL, wrapped in Single.
     */
    fun getAdBreakMetadata(url: Http.Url): Single<AdSparxLiveOutOfBandResponse>
}
