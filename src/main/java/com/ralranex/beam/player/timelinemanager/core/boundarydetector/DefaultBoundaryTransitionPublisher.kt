/*
 * Turns leaf-range transitions into emissions on two shared flows: the active range state, and new
 * playhead positions after programmatic seeks. Each emitted active range state carries its own
 * CompletableDeferred, and the class keeps the latest one. A later completion resolves that
 * deferred with true, and a skip resolves it with false. On completion, the seek mediator decides
 * whether playback moves into the next leaf range or jumps to a seek destination. After a jump,
 * the new playhead is emitted first, then the range that contains the destination.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.common.models.timeline.extensions.getNextLeafRange
import com.veltavo.player.common.models.timeline.extensions.getRootTimeline
import com.veltavo.player.common.models.timeline.extensions.isAtRangeStart
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.BoundaryTransitionPublisher
import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow

internal class DefaultBoundaryTransitionPublisher(
    private val seekMediatorManager: SeekMediatorManagerContract,
    private val activeRangeState: MutableSharedFlow<ActiveRangeState>,
    private val updatedPlayheadPositionMs: MutableSharedFlow<StreamTime>
) : BoundaryTransitionPublisher {

    /**
     * Belongs to the most recently emitted state; a second complete call on the same deferred has
     * no effect.
     */
    private var currentRangeCompletionDeferred: CompletableDeferred<Boolean>? = null

    override suspend fun publishRangeChangedState(previousRange: LeafRange?, newRange: LeafRange, isPassingThroughMandatoryMarker: Boolean) {
        // A state is emitted here only when there is no previous range; later ranges are published
        // by the completion and skip paths.
        if (previousRange == null) {
            emitActiveRangeState(range = newRange, isPassingThroughMandatoryMarker = isPassingThroughMandatoryMarker)
        }
    }

    override suspend fun publishRangeCompletedState(range: LeafRange) {
        // Resolved before the mediator is consulted, so waiters on the finished state see true
        // even if no next state follows.
        currentRangeCompletionDeferred?.complete(true)

        val response = seekMediatorManager.onRangeEnded(leafRange = range)
        val nextLeafRange = range.getNextLeafRange()
        when (response) {
            is ProgrammaticSeekResponse.ProgrammaticSeek -> {
                val destinationPlayhead = getPlayheadPositionMs(response.destinationPlaybackPosition)
                // Position types other than stream or live UTC give null, and then no playhead
                // update is sent.
                if (destinationPlayhead != null) {
                    updatedPlayheadPositionMs.emit(StreamTime(destinationPlayhead))
                }
                // The next leaf range only gates emission; the range actually emitted is looked up
                // from the seek destination.
                nextLeafRange?.let {
                    emitProgrammaticSeekActiveRangeState(range = it, programmaticSeek = response)
                }
            }

            else -> {
                nextLeafRange?.let {
                    // With no programmatic seek, playback runs straight into the next range, so it
                    // is marked as played from its start.
                    emitActiveRangeState(range = it, isPassingThroughMandatoryMarker = true)
                }
            }
        }
    }

    override suspend fun publishRangeSkippedState(range: LeafRange, isPassingThroughMandatoryMarker: Boolean) {
        currentRangeCompletionDeferred?.complete(false)
        emitActiveRangeState(range = range, isPassingThroughMandatoryMarker = isPassingThroughMandatoryMarker)
    }

    private suspend fun emitActiveRangeState(range: LeafRange, isPassingThroughMandatoryMarker: Boolean) {
        val deferred = CompletableDeferred<Boolean>()
        val activeRangeStateValue = ActiveRangeState(
            activeRange = range,
            playedFromRangeStart = isPassingThroughMandatoryMarker,
            completed = deferred,
        )
        activeRangeState.emit(value = activeRangeStateValue)
        // Replacing the held deferred means the next complete or skip resolves this state rather
        // than an earlier one.
        currentRangeCompletionDeferred = deferred
    }

    // Emits the leaf range that contains the destination of the programmatic seek.
    private suspend fun emitProgrammaticSeekActiveRangeState(range: LeafRange, programmaticSeek: ProgrammaticSeekResponse.ProgrammaticSeek) {
        val destinationPlayhead = getPlayheadPositionMs(programmaticSeek.destinationPlaybackPosition)
            ?: return
        // If any lookup yields null, the method returns and no active range state is emitted.
        val rootTimeline = range.getRootTimeline()
            ?: return
        val seekPositionLeafRange = rootTimeline.findLeafRange(StreamTime(destinationPlayhead))
            ?: return
        // The flag comes from whether the destination position falls at the start of the range
        // that contains it.
        val isPassingThroughMandatoryMarker = seekPositionLeafRange.isAtRangeStart(StreamTime(destinationPlayhead))
        emitActiveRangeState(range = seekPositionLeafRange, isPassingThroughMandatoryMarker = isPassingThroughMandatoryMarker)
    }

    /**
     * Stream positions give their stream offset and live positions give UTC milliseconds, and both
     * are wrapped in StreamTime unchanged.
     */
    private fun getPlayheadPositionMs(playbackPosition: PlaybackPosition): Long? = when (playbackPosition) {
        is PlaybackPosition.StreamPlaybackPosition -> playbackPosition.positionMs.timeMs
        is PlaybackPosition.LiveStreamPositionUtc -> playbackPosition.positionInUtcMs
        else -> null
    }
}
