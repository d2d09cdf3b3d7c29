/*
 * Stateless singleton function wrapping an Http.Url in a Midpoint beacon, passable as a
 * URL-to-beacon function.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

/**
 * Constructs Midpoint beacon.
 */
internal object MidpointFactory :
    (Http.Url) -> LinearAdBeacon.Midpoint {
    override fun invoke(url: Http.Url) = LinearAdBeacon.Midpoint(url)
}
