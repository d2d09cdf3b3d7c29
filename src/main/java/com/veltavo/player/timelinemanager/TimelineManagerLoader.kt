/*
 * Turns timelines from the timeline manager into timeline-updated events and starts media loading
 * once per playback resolution. Two child coroutines on the background scope collect playback
 * state events and timelines. Every read and write of isLoadMediaInitiated is launched on
 * uiCoroutineScope. A resolution-start event clears the flag, and the next non-null timeline then
 * loads media at its initial playback position.
 */
package com.veltavo.player.timelinemanager

import kotlinx.coroutines.rx3.asFlow

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.player.timelinemanager.common.TimelineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.collect

class TimelineManagerLoader(
    private val timelineManager: TimelineManager,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val eventConsumer: EventConsumer,
    private val timelineUpdatedEventGenerator: TimelineUpdateEventGenerator,
    private val uiCoroutineScope: CoroutineScope,
    backgroundCoroutineScope: CoroutineScope
) {
    /**
     * Set once loadResolvedMedia has been called for the current resolution, so later timelines
     * only produce events.
     */
    private var isLoadMediaInitiated = false

    init {
        backgroundCoroutineScope.launch {
            launch {
                // Only PlaybackInfoResolutionStartEvent has an effect; other event types are
                // ignored.
                eventConsumer.playbackStateEventsObservable.asFlow().collect { playbackStateEvent ->
                    when (playbackStateEvent) {
                        is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                            uiCoroutineScope.launch { isLoadMediaInitiated = false }
                        }
                        else -> Unit
                    }
                }
            }
            launch {
                timelineManager.timeline.collect { timeline ->
                    PLogger.d("TimelineManager Timeline: $timeline")
                    // Null timelines are logged but not forwarded.
                    timeline?.let { onTimelineUpdated(it) }
                }
            }
        }
    }

    private fun onTimelineUpdated(timeline: Timeline) {
        uiCoroutineScope.launch {
            timelineUpdatedEventGenerator.generateAndEmit(
                timeline,
                TimelineUpdateEventGenerator.TimelineSource.AD_TECH
            )
            // The event is emitted before this check, so every timeline is reported even when no
            // load follows.
            if (!isLoadMediaInitiated) {
                isLoadMediaInitiated = true
                exoPlayerWrapper.loadResolvedMedia(timeline.initialPlaybackPosition)
            }
        }
    }
}
