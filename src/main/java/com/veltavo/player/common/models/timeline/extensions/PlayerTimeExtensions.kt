package com.veltavo.player.common.models.timeline.extensions

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.Timeline

fun Duration.isZero(): Boolean = this == Duration(0L)

fun StreamTime.toContentTime(
    timeline: Timeline,
    isLiveContent: Boolean = false
): ContentTime {
    if (isLiveContent) return ContentTime(value)

    // equal or lower than timeline will evaluate as ZERO content time
    var localStreamTime = this
    if (localStreamTime < timeline.startTimeMs) {
        // snap to the start of the first content range, or the timeline start if there is none
        localStreamTime = timeline
            .children
            .asSequence()
            .filterIsInstance<ContentRange>()
            .firstOrNull()?.startTimeMs ?: timeline.startTimeMs
    }

    var localContentTime = 0L
    timeline
        .children
        .asSequence()
        .filterIsInstance<ContentRange>()
        .takeWhile { it.startTimeMs < localStreamTime }
        .forEach { contentRange ->

            localContentTime += when {
                contentRange.endTimeMs <= localStreamTime -> contentRange.durationMs
                else -> localStreamTime.minus(contentRange.startTimeMs)
            }.value
        }

    return ContentTime(localContentTime)
}

fun ContentTime.toStreamTime(timeline: Timeline): StreamTime {
    // negative content time maps to the timeline start
    if (this < ContentTime(0L)) return timeline.startTimeMs

    var totalTimelineContentsTime = 0L
    timeline.children.asSequence().filterIsInstance<ContentRange>().forEach { contentRange ->
        totalTimelineContentsTime += contentRange.durationMs.value
    }

    // clamp to the total duration of all content ranges
    var localContentTime = this
    if (localContentTime.value > totalTimelineContentsTime) {
        localContentTime = ContentTime(totalTimelineContentsTime)
    }

    // shift by the duration of every non-content range starting before the target position
    timeline.children
        .asSequence()
        .filter { it !is ContentRange }
        .forEach { range ->
            if (range.startTimeMs.value >= localContentTime.value) {
                return StreamTime(localContentTime.value)
            }
            localContentTime += range.durationMs
        }

    return StreamTime(localContentTime.value)
}
