/*
 * Maps a beacon URL to a slot-complete beacon, and can be passed wherever a (Http.Url) -> beacon
 * function is expected.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon

/**
 * Creates a [LinearAdBreakBeacon.SlotComplete] for a beacon URL.
 */
internal object SlotCompleteFactory : (Http.Url) -> LinearAdBreakBeacon.SlotComplete {
    /**
     * Each call builds a fresh beacon; the object holds no state.
     */
    override fun invoke(url: Http.Url): LinearAdBreakBeacon.SlotComplete =
        LinearAdBreakBeacon.SlotComplete(url)
}
