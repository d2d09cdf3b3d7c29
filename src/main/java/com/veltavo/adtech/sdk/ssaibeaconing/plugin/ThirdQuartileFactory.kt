/*
 * Stateless singleton function wrapping an Http.Url in a ThirdQuartile beacon, passable as a
 * URL-to-beacon function.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

/**
 * Constructs ThirdQuartile beacon.
 */
internal object ThirdQuartileFactory :
    (Http.Url) -> LinearAdBeacon.ThirdQuartile {
    override fun invoke(url: Http.Url) = LinearAdBeacon.ThirdQuartile(url)
}
