/*
 * Stateless singleton function turning an Http.Url into its ClickTracking beacon, passable
 * wherever a URL-to-beacon function is expected.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

/**
 * Constructs ClickTracking beacon.
 */
internal object ClickTrackingFactory :
    (Http.Url) -> LinearAdBeacon.ClickTracking {
    override fun invoke(url: Http.Url) = LinearAdBeacon.ClickTracking(url)
}
