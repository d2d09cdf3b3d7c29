/*
 * Builds a timeline that spans a stream's seekable range and holds exactly one content with one
 * chapter. buildTimeline picks the duration and passes rangeBuilder a block that calls
 * addContentToTimeline. That method then calls addChapterToContent with the same start and
 * duration. As a result, the timeline, its content and its chapter all share one identical span.
 * The timeline's data is always TimelineData.empty.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.ralranex.beam.player.timelinemanager.common.Constants
import com.ralranex.beam.player.timelinemanager.common.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.common.models.isDynamic

internal class ManifestTimelineBuilder(
    private val rangeBuilder: RangeBuilder = RangeBuilder()
) {
    private fun addChapterToContent(
        contentBuilder: RangeBuilder.ContentBuilder,
        startTimeMs: StreamTime,
        durationMs: Duration
    ) =
        with(contentBuilder) {
            // The chapter covers the content's full span and gets an empty list as its third
            // argument.
            chapter(startTimeMs, durationMs, emptyList())
        }

    private fun addContentToTimeline(
        timelineBuilder: RangeBuilder.TimelineBuilder,
        startTimeMs: StreamTime,
        durationMs: Duration
    ) =
        with(timelineBuilder) {
            // The content gets the same start and duration as the timeline, so its bounds and the
            // chapter's bounds match the timeline exactly.
            content(startTimeMs, durationMs) {
                addChapterToContent(
                    contentBuilder = it,
                    startTimeMs = startTimeMs,
                    durationMs = durationMs
                )
            }
        }

    /**
     * Constructs a timeline from a given start time and duration representing the entire
     * actual seekable range from the stream manifests.
     */
    fun buildTimeline(
        startTimeMs: StreamTime,
        durationMs: Duration,
        streamManifestType: StreamManifestType
    ): Timeline {
        // A dynamic manifest replaces the given duration with
        // Constants.danglingIndefiniteRangeDuration and also sets isLive. Any other manifest type
        // keeps the passed duration unchanged.
        val manifestTimelineDurationMs = if (streamManifestType.isDynamic)
            Constants.danglingIndefiniteRangeDuration
        else durationMs

        return rangeBuilder.timeline(
            startTimeMs = startTimeMs,
            durationMs = manifestTimelineDurationMs,
            isLive = streamManifestType.isDynamic,
            getData = { TimelineData.empty }
        ) {
            addContentToTimeline(
                timelineBuilder = it,
                startTimeMs = startTimeMs,
                durationMs = manifestTimelineDurationMs
            )
        }
    }
}
