/*
 * Stateless singleton function wrapping an Http.Url in an Impression beacon, passable as a
 * URL-to-beacon function.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

/**
 * Constructs Impression beacon.
 */
internal object ImpressionFactory :
    (Http.Url) -> LinearAdBeacon.Impression {
    override fun invoke(url: Http.Url) = LinearAdBeacon.Impression(url)
}
