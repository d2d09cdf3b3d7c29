package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.RangeBuilder

/**
 * Cropping linear ads to the position
 */
@JvmName("cropLinearAdsInAdBreak")
fun RangeBuilder.AdBreakBuilder.cropLinearAdsInAdBreak(adBreak: AdBreakRange, adBreakCropPosition: StreamTime) {

    // Calculate the index of the first linear ad to not include
    val firstExcludedIndex = adBreak.children.indexOfFirst { it.startTimeMs >= adBreakCropPosition }

    // Children from the first one that starts at or after the crop position are left out. If no
    // child starts there, all children are kept.
    adBreak.children.forEachIndexed { index, timelineRange ->
        // Skip everything from the first unwanted linear ad on
        if (firstExcludedIndex != -1 && index >= firstExcludedIndex) return@forEachIndexed

        when (timelineRange) {
            is LinearAdRange -> {
                // Find the crop point, based on if this linear ad is the last to be included
                val lastIncludedIndex = if (firstExcludedIndex == -1) {
                    adBreak.children.size - 1
                } else {
                    firstExcludedIndex - 1
                }
                // The last kept child is chosen by position, not by type. If that child is not a
                // LinearAdRange, no linear ad is marked as the last included.
                val isTheLastIncluded = index == lastIncludedIndex
                val linearAdDuration = timelineRange.getLinearAdDurationMs(adBreakCropPosition, isTheLastIncluded)
                linearAd(
                    startTimeMs = timelineRange.startTimeMs,
                    durationMs = linearAdDuration,
                    index = timelineRange.linearAdIndex,
                    getData = timelineRange.getData
                )
            }
            else -> Unit // Ignore
        }
    }
}
