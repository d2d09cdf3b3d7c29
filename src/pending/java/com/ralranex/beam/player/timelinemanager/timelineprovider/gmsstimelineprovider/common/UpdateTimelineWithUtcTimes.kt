package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.toUTCTime

/**
 * This function rebuilds the timeline with its content and ad break ranges converted into UTC
 */
internal fun updateTimelineWithUTCTimes(
    timeline: Timeline,
    utcConverter: StreamTime,
    rangeBuilder: RangeBuilder
): Timeline {
    // Only start times are converted with toUTCTime(utcConverter). Durations, the anchor time,
    // indices, types and data are copied unchanged. Each content range is rebuilt as one chapter
    // that spans the whole range with empty data, so its existing chapters are not carried over.
    // Ad break children go through buildLinearAdsFromAdBreakForLive with the same converter.
    // Children that are neither content nor ad breaks are dropped.
    return rangeBuilder.timeline(
        startTimeMs = timeline.startTimeMs.toUTCTime(utcConverter),
        durationMs = timeline.durationMs,
        isManifestTypeDynamic = timeline.isManifestTypeDynamic,
        anchorUtcTimeMs = timeline.anchorUtcTimeMs,
        getData = timeline.getData,
        action = {
            timeline.children.forEach { timelineRange ->
                when (timelineRange) {
                    is ContentRange ->
                        content(
                            startTimeMs = timelineRange.startTimeMs.toUTCTime(utcConverter),
                            duration = timelineRange.durationMs,
                            action = {
                                chapter(
                                    timelineRange.startTimeMs.toUTCTime(utcConverter),
                                    timelineRange.durationMs,
                                    emptyMap()
                                )
                            }
                        )
                    is AdBreakRange ->
                        adBreak(
                            startTimeMs = timelineRange.startTimeMs.toUTCTime(utcConverter),
                            durationMs = timelineRange.durationMs,
                            adBreakIndex = timelineRange.adBreakIndex,
                            type = timelineRange.type,
                            getData = timelineRange.getData,
                            originalDuration = timelineRange.originalDurationMs,
                            action = {
                                buildLinearAdsFromAdBreakForLive(timelineRange, utcConverter)
                            }
                        )
                }
            }
        }
    )
}
