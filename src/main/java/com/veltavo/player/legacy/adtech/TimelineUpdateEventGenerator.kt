package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.models.timeline.extensions.copy
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.utils.log.PLogger

/**
 * This class handles timeline updates received from AdTech and Manifest.
 */
class TimelineUpdateEventGenerator(
    private val eventPublisher: EventPublisher,
    private val playerTimeConversionUtil: PlayerTimeConversionUtil
) {

    /**
     * [TimelineSource] enum specifies the source that sent out timeline update. Timeline can be
     * received from AdTech or the manifest has been refreshed, resulting in a timeline change.
     */
    enum class TimelineSource {
        AD_TECH, MANIFEST_UPDATE
    }

    /**
     * This variable stores the last timeline that was emitted.
     * For AdTech updates, its non-zero duration and start/end times are kept so that the
     * timeline does not get overridden with 0 values.
     */
    private var lastKnownTimeline: Timeline = Timeline.empty


    /**
     * Static manifests start at 0. Dynamic ones start at the window start, or at 0 when that is
     * unknown. The end is always the merged stream duration.
     */
    private fun getManifestSeekableRangeFromTimeline(timeline: Timeline): ManifestSeekableRange {
        val startTimeMs = if (timeline.isManifestTypeDynamic) {
            StreamTime(timeline.windowStartTimeMs ?: 0)
        } else {
            StreamTime(0)
        }
        return ManifestSeekableRange(
            startTimeMs = startTimeMs,
            durationMs = Duration(timeline.durationMs.durationMs - startTimeMs.timeMs),
            endTimeMs = StreamTime(timeline.durationMs.durationMs)
        )
    }


    /**
     * Merges a timeline received from AdTech or from a manifest update into the last known
     * timeline and emits a [TimelineUpdatedEvent] for it.
     */
    fun generateAndEmit(timeline: Timeline, source: TimelineSource) {
        // AdTech data fills in only what is still unknown. A non-zero duration, start and end
        // already held win over the incoming values, as does a known window start.
        // isManifestTypeDynamic always stays from the last timeline. For example, a held duration
        // of 60000 with an AdTech duration of 0 keeps 60000.
        lastKnownTimeline = when (source) {
            TimelineSource.AD_TECH -> {
                timeline.copy(
                    durationMs = if (lastKnownTimeline.durationMs.durationMs > 0) {
                        lastKnownTimeline.durationMs
                    } else {
                        timeline.durationMs
                    },
                    windowStartTimeMs = lastKnownTimeline.windowStartTimeMs ?: timeline.windowStartTimeMs,
                    startTimeMs = lastKnownTimeline.startTimeMs.takeIf { it.timeMs > 0 } ?: timeline.startTimeMs,
                    endTimeMs = lastKnownTimeline.endTimeMs.takeIf { it.timeMs > 0 } ?: timeline.endTimeMs,
                    isManifestTypeDynamic = lastKnownTimeline.isManifestTypeDynamic
                )
            }
            // Manifest updates overwrite the five time fields and keep every other field from the
            // last timeline.
            TimelineSource.MANIFEST_UPDATE -> {
                lastKnownTimeline.copy(
                    durationMs = timeline.durationMs,
                    startTimeMs = timeline.startTimeMs,
                    endTimeMs = timeline.endTimeMs,
                    windowStartTimeMs = timeline.windowStartTimeMs,
                    isManifestTypeDynamic = timeline.isManifestTypeDynamic
                )
            }
        }

        // Converted against the merged timeline, not the incoming one.
        val contentDurationMs = playerTimeConversionUtil
            .getPositionInContentTime(StreamTime(lastKnownTimeline.durationMs.durationMs), lastKnownTimeline)

        PLogger.d("onTimelineUpdated, stream dur: ${lastKnownTimeline.durationMs}, " +
                "content dur: ${contentDurationMs}, " +
                "no of ad breaks: ${lastKnownTimeline.getAdBreakRanges().size}")

        val manifestSeekableRange = getManifestSeekableRangeFromTimeline(lastKnownTimeline)
        //Generate event and emit here
        eventPublisher.publishEvent(
            TimelineUpdatedEvent(
                timeline = lastKnownTimeline,
                contentDurationMs = contentDurationMs.timeMs,
                seekableRange = manifestSeekableRange,
                isTimelineUpdated =  source == TimelineSource.AD_TECH,
            )
        )
    }

    /**
     * Without this, values from a previous stream would take precedence over the next AdTech
     * timeline.
     */
    fun reset() {
        lastKnownTimeline = Timeline.empty
    }
}
