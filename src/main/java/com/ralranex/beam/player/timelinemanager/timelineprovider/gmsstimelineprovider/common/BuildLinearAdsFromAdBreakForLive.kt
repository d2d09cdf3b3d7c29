/*
 * Copies each linear ad child of an existing ad break into the ad break being built, moving its
 * start time to UTC with the window start time while keeping its duration, index, data supplier
 * and dangling flag.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.extensions.toUTCTime

@JvmName("buildLinearAdsFromAdBreakForLive")
internal fun RangeBuilder.AdBreakBuilder.buildLinearAdsFromAdBreakForLive(
    adBreak: AdBreakRange,
    windowStartTimeMs: StreamTime
) {
    // Children that are not linear ads are dropped, so the rebuilt break holds only linear ads.
    adBreak.children.forEach { timelineRange ->
        when (timelineRange) {
            is LinearAdRange -> {
                linearAd(
                    startTimeMs = timelineRange.startTimeMs.toUTCTime(windowStartTimeMs),
                    durationMs = timelineRange.durationMs,
                    index = timelineRange.linearAdIndex,
                    getData = timelineRange.getData,
                    isDanglingLinearAd = timelineRange.isDanglingLinearAd
                )
            }
            else -> Unit
        }
    }
}
