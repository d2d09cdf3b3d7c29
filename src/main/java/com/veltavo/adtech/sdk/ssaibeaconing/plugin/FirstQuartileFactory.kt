/*
 * Stateless singleton function wrapping an Http.Url in a FirstQuartile beacon, passable as a
 * URL-to-beacon function.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

/**
 * Constructs FirstQuartile beacon.
 */
internal object FirstQuartileFactory :
    (Http.Url) -> LinearAdBeacon.FirstQuartile {
    override fun invoke(url: Http.Url) = LinearAdBeacon.FirstQuartile(url)
}
