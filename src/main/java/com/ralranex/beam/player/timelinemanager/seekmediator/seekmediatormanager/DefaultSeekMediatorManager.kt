/*
 * Chains the seek mediators so that each one sees the verdict of the ones before it, for user
 * seeks and for programmatic seeks when a range ends. At construction, a collector launched on the
 * stream scope passes every timeline to each mediator. It also keeps the dynamic-manifest flag
 * current, so mediateSeek uses the flag from the latest timeline. Programmatic seeks are returned
 * to the caller and are also emitted on a replaying shared flow.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager

import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getPlaybackPosition
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediator
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class DefaultSeekMediatorManager(
    private val seekMediators: List<SeekMediator>,
    timelineUpdates: Flow<Timeline?>,
    private val streamScope: CoroutineScope
) : SeekMediatorManagerContract {

    /**
     * Set by the timeline collector and read by mediateSeek. It stays false until a timeline with
     * a dynamic manifest type arrives, and it goes back to false on a null timeline.
     */
    internal var isDynamic = false

    init {
        streamScope.launch {
            timelineUpdates.collect {
                isDynamic = it?.isManifestTypeDynamic == true
                seekMediators.forEach { sm -> sm.onTimelineUpdate(it) }
            }
        }
    }

    override fun mediateSeek(seekRequest: SeekRequest): SeekMediationResponse {

        // The chain starts from an Allowed verdict at the requested position, converted by
        // getPlaybackPosition with the current dynamic flag.
        var result: SeekMediationResponse = SeekMediationResponse.Allowed(
            seekRequest.seekDestinationPositionMs.getPlaybackPosition(isDynamic)
        )
        // Mediators run in list order, and each may replace the previous result. A
        // SeekDuringAdDisallowed verdict ends the loop, so later mediators cannot override it.
        for (sm in seekMediators) {
            result = sm.mediateSeek(seekRequest, result)
            if (result is SeekMediationResponse.SeekDuringAdDisallowed) {
                break
            }
        }
        return result
    }

    /**
     * Late collectors still receive up to the last seven emitted seeks.
     */
    override val programmaticSeekRequests =
        MutableSharedFlow<ProgrammaticSeekResponse.ProgrammaticSeek>(
            replay = 7
        )

    override fun onRangeEnded(leafRange: LeafRange): ProgrammaticSeekResponse {
        // NoSeek is the starting value. Unlike mediateSeek, this loop never stops early, so the
        // last mediator always has the final say.
        var result: ProgrammaticSeekResponse = ProgrammaticSeekResponse.NoSeek
        for (sm in seekMediators) {
            result = sm.onRangeEnded(leafRange, result)
        }
        if (result is ProgrammaticSeekResponse.ProgrammaticSeek) {
            // Emitting inside a launched coroutine lets this non-suspending method return at once.
            streamScope.launch { programmaticSeekRequests.emit(result) }
        }
        return result
    }
}
