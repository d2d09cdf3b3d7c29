/*
 * Turns stream-library periods into VideoPeriods, keeping only periods with a recognized type and
 * attaching the markers that lie wholly inside each one. toTimelineManagerPeriods maps each period
 * through getVideoPeriodType, and getAnnotationsWithinPeriod filters the stream's markers by time
 * before getVideoAnnotationType maps their types. Anything with an unrecognized type is dropped at
 * both levels.
 */
package com.ralranex.beam.player.timelinemanager.common.extensions

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.TimedVideoMarker
import com.ralranex.beam.player.timelinemanager.common.models.VideoAnnotation
import com.ralranex.beam.player.timelinemanager.common.models.VideoPeriod

/**
 * Returns the [VideoAnnotation]s of the markers that start and end within [period].
 */
private fun getAnnotationsWithinPeriod(
    videoMarkers: List<TimedVideoMarker>?,
    period: StreamInfo.Period
): List<VideoAnnotation> {
    // The end bound is inclusive: a period starting at 1000 with duration 500 ends at 1500, so a
    // marker ending exactly at 1500 is kept.
    val endTime = period.start + period.duration
    return videoMarkers
        ?.filter {
            // Both marker ends must lie inside the period, so a marker that crosses a period
            // boundary is dropped from both neighbouring periods.
            period.start <= it.start.timeMs &&
                it.start.timeMs <= endTime &&
                period.start <= it.end.timeMs &&
                it.end.timeMs <= endTime
        }
        ?.mapNotNull {
            // Markers of any type other than SKIP or END_CREDITS produce no annotation.
            val type = getVideoAnnotationType(it) ?: return@mapNotNull null
            VideoAnnotation(
                type = type,
                startTimeMs = it.start,
                endTimeMs = it.end,
                label = it.label,
                secondaryType = it.secondaryType.orEmpty()
            )
        } ?: emptyList()
}

private fun getVideoAnnotationType(timedVideoMarker: TimedVideoMarker): VideoAnnotation.VideoAnnotationType? {
    return when (timedVideoMarker.type) {
        AnnotationType.SKIP -> VideoAnnotation.VideoAnnotationType.SKIP
        // END_CREDITS markers become UP_NEXT annotations.
        AnnotationType.END_CREDITS -> VideoAnnotation.VideoAnnotationType.UP_NEXT
        else -> null
    }
}

private fun getVideoPeriodType(period: StreamInfo.Period): VideoPeriod.VideoPeriodType? {
    // Type strings must match exactly, so any other value, including a different letter case,
    // drops the period.
    return when (period.type) {
        "main" -> VideoPeriod.VideoPeriodType.MAIN
        "promo" -> VideoPeriod.VideoPeriodType.PROMO
        else -> null
    }
}

/**
 * Converts a list of [StreamInfo.Period]s from the media streaming
 * library into [VideoPeriod]s.
 */
fun StreamInfo.toTimelineManagerPeriods(): List<VideoPeriod> {
    // A null periods list yields an empty list rather than failing.
    val streamPeriod = periods ?: return emptyList()
    return streamPeriod.mapNotNull {
        val type = getVideoPeriodType(it) ?: return@mapNotNull null
        VideoPeriod(
            type = type,
            startTimeMs = ContentTime(it.start),
            durationMs = Duration(it.duration),
            annotations = getAnnotationsWithinPeriod(videoMarkers, it)
        )
    }
}
