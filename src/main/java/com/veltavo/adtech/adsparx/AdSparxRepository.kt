package com.veltavo.adtech.adsparx

import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse
import com.veltavo.adtech.common.Http
import io.reactivex.Single as t_2

interface AdSparxRepository {
    /**
     * Returns the out-of-band response read from the given URL, wrapped in t_2.
     */
    fun getAdBreakMetadata(url: Http.Url): t_2<AdSparxLiveOutOfBandResponse>
}
