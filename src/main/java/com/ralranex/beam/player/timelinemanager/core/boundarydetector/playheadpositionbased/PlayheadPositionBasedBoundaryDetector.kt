/*
 * Tracks which leaf range of the timeline holds the playhead and tells the listener when that
 * range changes. Four flows are collected in streamScope: timeline, playback state, playhead ticks
 * and a second playhead position flow. Playhead ticks are checked against the cached
 * currentLeafRange to report skips and transitions. While playing, a scheduled task announces the
 * next range slightly before the playhead reaches it. The collectors and that task all read and
 * write the same fields, currentTimeline, currentLeafRange, lastPlayheadMs and isPlaying.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import kotlin.time.Duration.Companion.milliseconds
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.contains
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.common.models.timeline.extensions.isAtRangeStart
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.RangeBoundaryDetector
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.RangeChangeListener
import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.common.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.common.models.playheadpositionbased.BoundaryDetectorConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PlayheadPositionBasedBoundaryDetector(
    private val timelineState: StateFlow<Timeline?>,
    private val playbackState: StateFlow<PlaybackState>,
    private val playheadMs: SharedFlow<StreamTime>,
    private val streamScope: CoroutineScope,
    private val config: BoundaryDetectorConfig,
    private val updatedPlayheadPositionMs: SharedFlow<StreamTime>,
    private val taskScheduler: TaskScheduler = TimerTaskScheduler(streamScope),
    override val listener: RangeChangeListener,
    override val activeRangeState: SharedFlow<ActiveRangeState>,
) : RangeBoundaryDetector {
    private var isPlaying = false
    private var currentTimeline: Timeline? = null
    private var currentLeafRange: LeafRange? = null
    /**
     * Until any playhead value arrives, timeline updates look up the leaf range at this minimum
     * value.
     */
    private var lastPlayheadMs = StreamTime(Long.MIN_VALUE)

    init {
        // Collection starts in the constructor, so the flows are observed as soon as the detector
        // exists.
        initialize()
    }

    private fun cancelRangeAboutToStartTimer() {
        taskScheduler.cancel()
    }

    private fun getNextRangeIfAboutToStart(playheadMs: StreamTime): LeafRange? {
        val timeline = currentTimeline ?: return null
        val leafRange = currentLeafRange ?: return null
        // Looks one heartbeat plus epsilon ahead. For example, with playhead 10000, heartbeat 1000
        // and epsilon 200, the point checked is 11200. A range is returned only if that point has
        // left the current range.
        val startOfTransitionWindow =
            playheadMs + config.heartbeatDurationMs + config.detectRangeEndEpsilonMs
        return if (leafRange.contains(startOfTransitionWindow)) {
            null
        } else {
            timeline.findLeafRange(startOfTransitionWindow)
        }
    }

    private fun initialize() {
        streamScope.launch {
            launch {
                timelineState.collect { timeline ->
                    timeline?.let { onTimelineUpdated(it) }
                }
            }
            launch {
                playbackState.collect { state ->
                    onPlaybackStateChanged(state is PlaybackState.Playing)
                }
            }
            launch {
                playheadMs.collect { newPlayHeadMs ->
                    onPlayheadChanged(newPlayHeadMs)
                }
            }
            launch {
                // Only update playhead position. Do not react to transitions from this flow.
                updatedPlayheadPositionMs.collect { newPlayHeadMs ->
                    currentTimeline?.findLeafRange(newPlayHeadMs)?.let { leafRange ->
                        lastPlayheadMs = newPlayHeadMs
                        currentLeafRange = leafRange
                    }
                }
            }
        }
    }

    internal fun onPlaybackStateChanged(isPlaying: Boolean) {
        // Repeated states are ignored, so the timer is only set or cancelled when playing actually
        // flips.
        if (isPlaying != this.isPlaying) {
            this.isPlaying = isPlaying
            if (isPlaying) {
                setTimerIfNextRangeAboutToStart(lastPlayheadMs)
            } else {
                cancelRangeAboutToStartTimer()
            }
        }
    }

    private fun onPlayheadChanged(playheadMs: StreamTime) {
        // Ticks that arrive before any timeline is known are dropped and do not update
        // lastPlayheadMs.
        val timeline = currentTimeline ?: return
        lastPlayheadMs = playheadMs
        if (currentLeafRange == null || currentLeafRange?.contains(playheadMs) == false) {
            val newLeafRange = timeline.findLeafRange(playheadMs)
            // A skip is only reported when moving from one known range to another. Leaving a gap,
            // where currentLeafRange is null, reports just the transition.
            if (currentLeafRange != null && newLeafRange != null) {
                onSkippingCurrentBoundary(newLeafRange, newLeafRange.isAtRangeStart(playheadMs))
            }
            newLeafRange?.let {
                onTransitionToNewBoundary(currentLeafRange, it, it.isAtRangeStart(playheadMs))
            }
            // This is assigned after the notifications so that they receive the old range as the
            // previous one. A gap stores null here.
            currentLeafRange = newLeafRange
        }
        setTimerIfNextRangeAboutToStart(playheadMs)
    }

    internal fun onTimelineUpdated(timeline: Timeline) {
        currentTimeline = timeline
        // The cached range is recomputed for the last known playhead, and no listener is notified.
        currentLeafRange = currentTimeline?.findLeafRange(lastPlayheadMs)
    }

    /**
     * Schedules the transition to the upcoming range shortly before it starts, so that the detector
     * (and consumers) can react to the range start event ahead of the playhead reaching it.
     */
    private fun setTimerForRangeAboutToStart(
        playheadMs: StreamTime,
        upcomingLeafRange: LeafRange,
    ) {
        // The task fires epsilon before the upcoming start. With playhead 10000, start 11000 and
        // epsilon 200, the delay is 800 ms.
        val durationMs =
            upcomingLeafRange.startTimeMs - playheadMs - config.detectRangeEndEpsilonMs
        taskScheduler.schedule(durationMs.durationMs.milliseconds) {
            // currentLeafRange is read when the task runs, not when it was scheduled, so an update
            // from another collector in between is reflected.
            currentLeafRange?.let { onLeavingCurrentBoundary(it) }
            onTransitionToNewBoundary(
                currentLeafRange,
                upcomingLeafRange,
                true,
            )
            // Updating this stops the next playhead tick inside the upcoming range from reporting
            // the same transition again.
            currentLeafRange = upcomingLeafRange
        }
    }

    private fun setTimerIfNextRangeAboutToStart(playheadMs: StreamTime) {
        if (isPlaying) {
            getNextRangeIfAboutToStart(playheadMs)?.let {
                setTimerForRangeAboutToStart(playheadMs, it)
            }
        }
    }

    override fun onLeavingCurrentBoundary(leafRange: LeafRange) {
        // Each listener call runs in its own coroutine in streamScope, so the detector does not
        // wait for the listener to finish. The same holds for the two methods below.
        streamScope.launch { listener.onRangeCompleted(leafRange) }
    }

    override fun onSkippingCurrentBoundary(
        newActiveLeafRange: LeafRange,
        isStart: Boolean,
    ) {
        streamScope.launch {
            listener.onRangeSkipped(newActiveLeafRange, isStart)
        }
    }

    override fun onTransitionToNewBoundary(
        previousLeafRange: LeafRange?,
        currentLeafRange: LeafRange,
        isStart: Boolean,
    ) {
        streamScope.launch {
            listener.onRangeChanged(previousLeafRange, currentLeafRange, isStart)
        }
    }
}
