/*
 * Stateless singleton function wrapping an Http.Url in a Complete beacon, passable as a
 * URL-to-beacon function.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

/**
 * Constructs Complete beacon.
 */
internal object CompleteFactory :
    (Http.Url) -> LinearAdBeacon.Complete {
    override fun invoke(url: Http.Url) = LinearAdBeacon.Complete(url)
}
