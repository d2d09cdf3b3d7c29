/*
 * Converts positions between stream time, which includes ad breaks, and content time, which
 * excludes them. It uses the latest timeline, stream playhead and live flag, which the event
 * consumer pushes into BehaviorSubjects. The public methods read those cached values synchronously
 * and only adjust for ad breaks when legacy adtech plugin mode is enabled and a timeline is known.
 * Otherwise the millisecond value passes through unchanged. Live content skips the adjustment in
 * both directions, and a fallback manifest seen at first frame also blocks the content-to-stream
 * direction.
 */
package com.veltavo.player.timeline

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.models.isFallback
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.config.PlayerInternalConfigManager
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DefaultPlayerTimeConverter(
    eventConsumer: EventConsumer
) : PlayerTimeConverter {

    companion object {
        /**
         * Returned by getPlaybackProgress when no progress can be reported.
         */
        const val UNSET = Long.MIN_VALUE
    }

    /**
     * Each subject keeps only its latest value, read through .value, which stays null until the
     * first matching event.
     */
    private val timelineSubject: BehaviorSubject<Timeline> = BehaviorSubject.create()
    private val progressSubject: BehaviorSubject<StreamTime> = BehaviorSubject.create()
    private val isLiveContentSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private var isPlayingFallbackManifest = false

    init {
        eventConsumer.timelineUpdateObservable
            .map { it.timeline }
            .subscribe(timelineSubject)

        eventConsumer.playbackProgressObservable
            .map { it.playheadData.streamPlayheadMs }
            .subscribe(progressSubject)

        eventConsumer.playbackStateEventsObservable
            .filter {
                // Both events carry a stream mode, and whichever arrived last decides the live
                // flag.
                it is PlaybackStateEvent.PlaybackInfoResolutionEndEvent ||
                    it is PlaybackStateEvent.FirstFrameRenderEvent
            }
            .map {
                // False when the playable has no primary stream mode.
                when (it) {
                    is PlaybackStateEvent.PlaybackInfoResolutionEndEvent ->
                        it.playable.getStreamMode(StreamInfo.Type.PRIMARY)?.isLiveContent() ?: false
                    else -> {
                        val streamInfo = (it as PlaybackStateEvent.FirstFrameRenderEvent).streamInfo
                        // Set as a side effect of the map, so it changes only when a first-frame
                        // event is processed.
                        isPlayingFallbackManifest = streamInfo.isFallback()
                        streamInfo.streamMode.isLiveContent()
                    }
                }
            }
            .subscribe(isLiveContentSubject)
    }

    private fun getPreRollAdDuration(timeline: Timeline): Long =
        (timeline.children.firstOrNull() as? AdBreakRange)?.durationMs?.value ?: 0L

    override fun getContentTimePosition(positionInStreamTimeMs: StreamTime, timeline: Timeline?): ContentTime {
        // A timeline passed by the caller takes precedence over the cached one.
        val currentTimeline = timeline ?: timelineSubject.value
        if (PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled && currentTimeline != null) {
            return positionInStreamTimeMs.toContentTime(currentTimeline)
        }
        return ContentTime(positionInStreamTimeMs.value)
    }

    override fun getPlaybackProgress(): ContentTime {
        val timeline = timelineSubject.value
        if (PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled && timeline != null) {
            val progress = progressSubject.value
            if (progress != null) {
                return progress.toContentTime(timeline)
            }
            // Legacy mode with a timeline but no playhead yet.
            return ContentTime(UNSET)
        }
        // Legacy mode without a timeline falls through to UNSET even when a playhead is known.
        if (!PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled) {
            progressSubject.value?.let { return ContentTime(it.value) }
        }
        return ContentTime(UNSET)
    }

    override fun getStreamTimePosition(positionInContentTimeMs: ContentTime, timeline: Timeline?): StreamTime {
        val currentTimeline = timeline ?: timelineSubject.value
        if (!isPlayingFallbackManifest &&
            PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled &&
            currentTimeline != null
        ) {
            return positionInContentTimeMs.toStreamTime(currentTimeline)
        }
        return StreamTime(positionInContentTimeMs.value)
    }

    // Removes the duration of the ad breaks (fully or partially) played before this stream position.
    fun StreamTime.toContentTime(timeline: Timeline): ContentTime {
        if (isLiveContentSubject.value == true) {
            return ContentTime(value)
        }
        // Relies on children being sorted by start, since takeWhile stops at the first ad break
        // that does not start before this position. Example: with breaks 0–30000 and 60000–75000
        // at stream 70000, this gives 30000 plus a partial 10000, so content time is 30000.
        val adDurationMs = timeline.children
            .asSequence()
            .filter { it is AdBreakRange }
            .takeWhile { it.startTimeMs < this }
            .sumOf {
                when {
                    it.endTimeMs <= this -> it.durationMs.value
                    else -> (this - it.startTimeMs).value
                }
            }
        return ContentTime(value - adDurationMs)
    }

    // Adds the duration of every ad break that starts before the resulting stream position.
    fun ContentTime.toStreamTime(timeline: Timeline): StreamTime {
        if (isLiveContentSubject.value == true) {
            return StreamTime(value)
        }
        val adBreaks = timeline.children
            .asSequence()
            .filter { it is AdBreakRange }
        // Example: content 45000 with the same breaks moves to 75000 after the first break, and
        // since 60000 is now before it, to 90000 after the second.
        var position = StreamTime(value)
        for (childRange in adBreaks) {
            // Compares against the already shifted position, so a later break counts once earlier
            // ads push the position past its start.
            if (childRange.startTimeMs >= position) {
                break
            }
            position += childRange.durationMs
        }
        return position
    }
}
