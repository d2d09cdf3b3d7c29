/*
 * Builds a boundary detector that tracks the playhead position and connects it to the seek
 * mediator manager. The detector and a DefaultBoundaryTransitionPublisher are given the same two
 * shared flows: one carries active-range state and the other carries updated playhead positions.
 * The publisher is wrapped in a DefaultRangeChangeListener and becomes the detector's listener.
 * Each call to create builds fresh flows, so detectors never share them.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import kotlinx.coroutines.flow.SharedFlow
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.RangeBoundaryDetectorFactory
import com.ralranex.beam.player.timelinemanager.common.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.common.models.boundarydetector.BoundaryDetectionStrategy
import com.ralranex.beam.player.timelinemanager.common.models.playheadpositionbased.BoundaryDetectorConfig
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.DefaultBoundaryTransitionPublisher
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.DefaultRangeChangeListener
import com.veltavo.player.common.core.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

internal class PlayheadPositionBasedBoundaryDetectorFactory(
    private val boundaryDetectionStrategy: BoundaryDetectionStrategy,
    private val maximumProgressIntervalMs: Duration,
    private val detectRangeEndEpsilonMs: Duration,
) : RangeBoundaryDetectorFactory {

    override fun create(
        timelineState: StateFlow<Timeline?>,
        playbackState: StateFlow<PlaybackState>,
        playheadMs: SharedFlow<StreamTime>,
        seekMediatorManager: SeekMediatorManagerContract,
        streamScope: CoroutineScope,
    ): PlayheadPositionBasedBoundaryDetector =
        when (boundaryDetectionStrategy) {
            // This is the only strategy, and the when is used as an expression, so adding a new
            // enum value causes a compile error here until that value has a branch.
            BoundaryDetectionStrategy.PLAYHEAD_BASED -> {
                // With no replay and no buffer, emit suspends until every current subscriber has
                // the value, and values emitted while nobody is subscribed are lost.
                val rangeBoundaryEventsChannel = MutableSharedFlow<ActiveRangeState>()
                val notifyPlaybackTransitionsChannel = MutableSharedFlow<StreamTime>()

                val notifyMediatorsListener = DefaultBoundaryTransitionPublisher(
                    seekMediatorManager,
                    rangeBoundaryEventsChannel,
                    notifyPlaybackTransitionsChannel,
                )

                // The factory's maximumProgressIntervalMs becomes the config's
                // heartbeatDurationMs, and detectRangeEndEpsilonMs is passed through unchanged.
                PlayheadPositionBasedBoundaryDetector(
                    timelineState = timelineState,
                    playbackState = playbackState,
                    playheadMs = playheadMs,
                    streamScope = streamScope,
                    config = BoundaryDetectorConfig(
                        heartbeatDurationMs = maximumProgressIntervalMs,
                        detectRangeEndEpsilonMs = detectRangeEndEpsilonMs,
                    ),
                    updatedPlayheadPositionMs = notifyPlaybackTransitionsChannel,
                    listener = DefaultRangeChangeListener(notifyMediatorsListener),
                    activeRangeState = rangeBoundaryEventsChannel,
                )
            }
        }
}
