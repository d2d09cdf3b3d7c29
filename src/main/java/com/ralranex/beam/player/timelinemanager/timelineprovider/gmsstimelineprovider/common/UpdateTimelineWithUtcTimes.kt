/*
 * Rebuilds a timeline through the given range builder, moving start times to UTC with the
 * converter while durations, data suppliers and break metadata carry over. Content ranges are
 * recreated with a single chapter spanning the same converted start and duration. Ad breaks are
 * recreated with their linear ads rebuilt by buildLinearAdsFromAdBreakForLive using the same
 * converter. Any other kind of child range is left out of the new timeline.
 */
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
    // Only start times pass through toUTCTime; durations are unchanged, so each range keeps its
    // length and only shifts. The live flag comes from whether the manifest is dynamic, and
    // startTime takes the anchor UTC time as it stands, without conversion.
    return rangeBuilder.timeline(
        startTimeMs = timeline.startTimeMs.toUTCTime(utcConverter),
        durationMs = timeline.durationMs,
        isLive = timeline.isManifestTypeDynamic,
        startTime = timeline.anchorUtcTimeMs,
        getData = timeline.getData,
        createChildren = {
            timeline.children.forEach { timelineRange ->
                when (timelineRange) {
                    is ContentRange ->
                        it.content(
                            startTimeMs = timelineRange.startTimeMs.toUTCTime(utcConverter),
                            durationMs = timelineRange.durationMs,
                            createChildren = {
                                it.chapter(
                                    timelineRange.startTimeMs.toUTCTime(utcConverter),
                                    timelineRange.durationMs,
                                    emptyList()
                                )
                            }
                        )
                    is AdBreakRange ->
                        it.adBreak(
                            startTimeMs = timelineRange.startTimeMs.toUTCTime(utcConverter),
                            durationMs = timelineRange.durationMs,
                            index = timelineRange.adBreakIndex,
                            type = timelineRange.type,
                            getData = timelineRange.getData,
                            duration = timelineRange.originalDurationMs,
                            createChildren = {
                                it.buildLinearAdsFromAdBreakForLive(timelineRange, utcConverter)
                            }
                        )
                    else -> Unit
                }
            }
        }
    )
}
