/*
 * Maps a beacon URL to a slot-impression beacon, usable as a plain (Http.Url) -> beacon function
 * value.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon

/**
 * Creates a [LinearAdBreakBeacon.SlotImpression] for a beacon URL.
 */
internal object SlotImpressionFactory : (Http.Url) -> LinearAdBreakBeacon.SlotImpression {
    /**
     * Invoking it constructs a new beacon for every URL given.
     */
    override fun invoke(url: Http.Url): LinearAdBreakBeacon.SlotImpression =
        LinearAdBreakBeacon.SlotImpression(url)
}
