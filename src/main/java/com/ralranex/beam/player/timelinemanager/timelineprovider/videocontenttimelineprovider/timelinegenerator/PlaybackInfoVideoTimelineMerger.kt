/*
 * Rebuilds a timeline so that each content range is split into promo and chapter sub-ranges taken
 * from video periods, with skip and up-next annotations attached. merge copies the received
 * timeline's bounds and passes ad, promo and unknown ranges through. For each content range,
 * buildContentFromVideoPeriods walks the fitting periods in start order and fills the gaps and the
 * tail with chapters. Period and annotation times are content time and are converted to stream
 * time, which the builder uses.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.timelinegenerator

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.Annotation
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.PromoBreakRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Skip
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.UnknownRange
import com.veltavo.player.common.models.timeline.UpNext
import com.veltavo.player.common.models.timeline.extensions.toStreamTime
import com.ralranex.beam.player.timelinemanager.common.models.VideoAnnotation
import com.ralranex.beam.player.timelinemanager.common.models.VideoPeriod
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.extensions.durationMs
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.extensions.isBetween
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.extensions.isInRange

class PlaybackInfoVideoTimelineMerger(
    private val rangeBuilder: RangeBuilder = RangeBuilder()
) {

    fun merge(videoPeriods: List<VideoPeriod>, receivedTimeline: Timeline?): Timeline? {
        // With no periods there is nothing to merge, so the input is returned as is, even when it
        // is null.
        if (videoPeriods.isEmpty()) {
            return receivedTimeline
        }
        // With periods but no timeline there is nothing to rebuild.
        receivedTimeline ?: return null

        return rangeBuilder.timeline(
            startTimeMs = receivedTimeline.startTimeMs,
            durationMs = receivedTimeline.durationMs,
            isLive = receivedTimeline.isManifestTypeDynamic,
            startTime = receivedTimeline.anchorUtcTimeMs,
            getData = receivedTimeline.getData
        ) { timelineBuilder ->
            receivedTimeline.children.forEach {
                // Children of any other type are left out of the rebuilt timeline.
                when (it) {
                    is AdBreakRange -> {
                        timelineBuilder.adBreak(it)
                    }
                    is PromoBreakRange -> {
                        timelineBuilder.promoBreak(it)
                    }
                    is ContentRange -> {
                        content(
                            timelineBuilder,
                            receivedTimeline,
                            it,
                            videoPeriods
                        )
                    }
                    is UnknownRange -> {
                        timelineBuilder.unknownRange(it)
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun content(
        timelineBuilder: RangeBuilder.TimelineBuilder,
        receivedTimeline: Timeline,
        receivedContentRange: ContentRange,
        videoPeriods: List<VideoPeriod>
    ) {
        // The rebuilt content range keeps the received start and duration; only its inner
        // sub-ranges come from the periods.
        timelineBuilder.content(
            startTimeMs = receivedContentRange.startTimeMs,
            durationMs = receivedContentRange.durationMs
        ) {
            buildContentFromVideoPeriods(
                it,
                receivedTimeline,
                receivedContentRange,
                videoPeriods
            )
        }
    }

    private fun buildContentFromVideoPeriods(
        contentBuilder: RangeBuilder.ContentBuilder,
        receivedTimeline: Timeline,
        receivedContentRange: ContentRange,
        videoPeriods: List<VideoPeriod>
    ) {
        // Only periods lying wholly inside this content range are used. They are sorted by start
        // so the loop can advance a single cursor.
        val filteredVideoPeriods = videoPeriods.filter { videoPeriod ->
            videoPeriod.isInRange(receivedContentRange)
        }.sortedBy { it.startTimeMs }

        // Stream-time cursor marking how far sub-ranges have been emitted so far.
        var lastEndTime = receivedContentRange.startTimeMs

        filteredVideoPeriods.forEach { videoPeriod ->
            val startTime =
                videoPeriod.startTimeMs.toStreamTime(receivedTimeline).let {
                    // Clamps the start so that no sub-range begins before the content range.
                    if (it < receivedContentRange.startTimeMs) receivedContentRange.startTimeMs else it
                }

            // Fill the gap before this period with a plain chapter
            if (startTime > lastEndTime) {
                // For example, if the content starts at 0 and the first period starts at 30000, a
                // chapter from 0 to 30000 comes first.
                chapter(
                    contentBuilder,
                    receivedTimeline,
                    videoPeriods,
                    lastEndTime,
                    startTime
                )
            }

            when (videoPeriod.type) {
                VideoPeriod.VideoPeriodType.PROMO -> {
                    // A promo carries only this period's own annotations.
                    promo(
                        contentBuilder,
                        receivedTimeline,
                        videoPeriod,
                        startTime,
                        startTime + videoPeriod.durationMs
                    )
                }
                VideoPeriod.VideoPeriodType.MAIN -> {
                    // A main period becomes a chapter whose annotations are gathered by position
                    // from every period, not only from this one.
                    chapter(
                        contentBuilder,
                        receivedTimeline,
                        videoPeriods,
                        startTime,
                        startTime + videoPeriod.durationMs)
                }
            }

            // The cursor moves to the possibly clamped start plus the period's duration; for
            // example, a period at 30000 lasting 10000 moves it to 40000.
            lastEndTime = startTime + videoPeriod.durationMs
        }

        // Whatever remains up to the content end becomes a trailing chapter; with no fitting
        // periods, this single chapter covers the whole range.
        if (lastEndTime < receivedContentRange.endTimeMs) {
            chapter(
                contentBuilder,
                receivedTimeline,
                videoPeriods,
                lastEndTime,
                receivedContentRange.endTimeMs
            )
        }
    }

    private fun promo(
        contentBuilder: RangeBuilder.ContentBuilder,
        receivedTimeline: Timeline,
        videoPeriod: VideoPeriod,
        promoStartTimeMs: StreamTime,
        promoEndTimeMs: StreamTime
    ) {
        // These annotations are not filtered by position; getRangeAnnotations only clamps their
        // starts.
        contentBuilder.promo(
            startTimeMs = promoStartTimeMs,
            durationMs = promoEndTimeMs - promoStartTimeMs,
            annotations = getRangeAnnotations(
                receivedTimeline,
                promoStartTimeMs,
                promoEndTimeMs,
                videoPeriod.annotations
            )
        )
    }

    /**
     * Emits one chapter over the given stream-time span, with the annotations of all periods that
     * fall wholly inside it.
     */
    private fun chapter(
        contentBuilder: RangeBuilder.ContentBuilder,
        receivedTimeline: Timeline,
        videoPeriods: List<VideoPeriod>,
        chapterStartTimeMs: StreamTime,
        chapterEndTimeMs: StreamTime
    ) {
        val chapterAnnotations = getAnnotationsInChapter(
            receivedTimeline,
            chapterStartTimeMs,
            chapterEndTimeMs,
            videoPeriods
        )
        contentBuilder.chapter(
            startTimeMs = chapterStartTimeMs,
            durationMs = chapterEndTimeMs - chapterStartTimeMs,
            annotations = chapterAnnotations
        )
    }

    private fun getAnnotationsInChapter(
        receivedTimeline: Timeline,
        newRangeStartTimeMs: StreamTime,
        newRangeEndTimeMs: StreamTime,
        videoPeriods: List<VideoPeriod>
    ): List<Annotation> {
        val periodsInChapter = ArrayList<VideoAnnotation>()
        // isBetween keeps only annotations lying wholly within the chapter bounds, so an
        // annotation that crosses a chapter boundary goes to neither side.
        videoPeriods.forEach { videoPeriod ->
            val annotationsInChapter = ArrayList<VideoAnnotation>()
            videoPeriod.annotations.forEach { annotation ->
                if (annotation.isBetween(
                        receivedTimeline,
                        newRangeStartTimeMs,
                        newRangeEndTimeMs
                    )
                ) {
                    annotationsInChapter.add(annotation)
                }
            }
            periodsInChapter.addAll(annotationsInChapter)
        }

        return getRangeAnnotations(
            receivedTimeline,
            newRangeStartTimeMs,
            newRangeEndTimeMs,
            periodsInChapter
        )
    }

    /**
     * Converts video annotations to Skip or UpNext timeline annotations in stream time, keeping
     * the input order.
     */
    private fun getRangeAnnotations(
        receivedTimeline: Timeline,
        rangeStartTimeMs: StreamTime,
        rangeEndTimeMs: StreamTime,
        videoAnnotationsInRange: List<VideoAnnotation>
    ): List<Annotation> {
        val rangeAnnotations = ArrayList<Annotation>()
        videoAnnotationsInRange.forEach { annotation ->
            var annotationStartTimeMs = annotation.startTimeMs.toStreamTime(receivedTimeline)
            // Only the start is clamped and the annotation keeps its duration; for example, one
            // converting to 95000 in a range starting at 100000 is placed at 100000 with its full
            // length.
            if (annotationStartTimeMs < rangeStartTimeMs) {
                annotationStartTimeMs = rangeStartTimeMs
            }

            // Each annotation type maps to one timeline annotation.
            val videoAnnotation = when (annotation.type) {
                VideoAnnotation.VideoAnnotationType.SKIP -> {
                    Skip(
                        startTimeMs = annotationStartTimeMs,
                        durationMs = annotation.durationMs,
                        label = annotation.label,
                        secondaryType = annotation.secondaryType
                    )
                }
                VideoAnnotation.VideoAnnotationType.UP_NEXT -> {
                    UpNext(
                        startTimeMs = annotationStartTimeMs,
                        durationMs = annotation.durationMs,
                        label = annotation.label,
                        secondaryType = annotation.secondaryType
                    )
                }
            }

            rangeAnnotations.add(videoAnnotation)
        }

        return rangeAnnotations
    }
}
