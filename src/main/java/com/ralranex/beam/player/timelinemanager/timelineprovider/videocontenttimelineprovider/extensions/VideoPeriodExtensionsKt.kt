/*
 * Helpers that test whether video periods and annotations fit inside a timeline range. Their own
 * times are content time, so the stream-time range bounds are first converted to content time
 * through a timeline. Something counts as inside only if it lies wholly within the bounds, with
 * both endpoints included.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.extensions

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getRootTimeline
import com.veltavo.player.common.models.timeline.extensions.toContentTime
import com.ralranex.beam.player.timelinemanager.common.models.VideoAnnotation
import com.ralranex.beam.player.timelinemanager.common.models.VideoPeriod

/**
 * The end is derived as start plus duration; for example, a start of 10000 with a duration of 5000
 * gives 15000.
 */
val VideoPeriod.endTimeMs: ContentTime
    get() = startTimeMs + durationMs

val VideoAnnotation.durationMs
    get() = endTimeMs - startTimeMs

fun VideoAnnotation.isBetween(
    timeline: Timeline,
    rangeStartTimeMs: StreamTime,
    rangeEndTimeMs: StreamTime
): Boolean {
    val rangeStartTime = rangeStartTimeMs.toContentTime(timeline)
    val rangeEndTime = rangeEndTimeMs.toContentTime(timeline)

    return this.startTimeMs >= rangeStartTime && this.endTimeMs <= rangeEndTime
}

fun VideoPeriod.isInRange(
    range: Range
): Boolean {
    // Without a root timeline there is nothing to convert the bounds against, so the period counts
    // as out of range.
    val rootTimeline: Timeline = range.getRootTimeline() ?: return false

    val rangeStartTime = range.startTimeMs.toContentTime(rootTimeline)
    val rangeEndTime = range.endTimeMs.toContentTime(rootTimeline)

    return this.startTimeMs >= rangeStartTime && this.endTimeMs <= rangeEndTime
}
