/*
 * Locates the ad under a stream position in two steps. It first finds the break whose span covers
 * the position, then the linear ad inside that break, and returns both with their indices.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdState

/**
 * The scan returns null at the first break starting after the position, so breaks are expected in
 * ascending offset order.
 */
private fun findAdBreakAt(streamPosition: Playback.Position, adBreaks: List<AdBreak>): IndexedValue<AdBreak>? {
    adBreaks.forEachIndexed { index, adBreak ->
        if (adBreak.timeOffset > streamPosition) return null
        if ((adBreak.timeOffset + adBreak.duration) > streamPosition) {
            return IndexedValue(index, adBreak)
        }
    }
    return null
}

private fun findAdInAdBreak(streamPosition: Playback.Position, adBreak: AdBreak): IndexedValue<LinearAd>? {
    // acc sums the earlier ads' durations. For example, ads of 10 and 15 in a break at 30 end at
    // 40 and 55, so position 42 returns index 1.
    var acc = Playback.Duration(0)

    adBreak.linearAds.forEachIndexed { index, linearAd ->
        if (streamPosition < (adBreak.timeOffset + acc + linearAd.duration)) {
            return IndexedValue(index, linearAd)
        }
        acc += linearAd.duration
    }

    return null
}

/**
 * Finds an AdState for a given stream position, or returns null if one is not found
 */
internal fun findAdStateAt(streamPosition: Playback.Position, adBreaks: List<AdBreak>): AdState? {
    val adBreakAtPosition = findAdBreakAt(streamPosition, adBreaks)

    adBreakAtPosition?.let { (adBreakIndex, adBreak) ->
        val adAtPosition = findAdInAdBreak(streamPosition, adBreak)

        adAtPosition?.let { (adIndex, ad) ->

            return AdStateImpl(adIndex, adBreakIndex, ad, adBreak)
        }
    }

    return null
}
