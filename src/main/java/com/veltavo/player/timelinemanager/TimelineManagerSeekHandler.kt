/*
 * Sends seeks to the player in two ways. User seek requests go to the timeline manager for
 * mediation on the background scope, which may allow them, redirect them to an ad break or to
 * content, or refuse them during an ad. Programmatic seeks that the timeline manager emits are
 * collected from construction onward. Both paths end in seek(), which moves stream and UTC
 * positions forward by SEEK_EPSILON_MS and calls exoPlayerWrapper on the UI scope.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.player.timelinemanager.common.TimelineManager
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest as TimelineManagerSeekRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimelineManagerSeekHandler(
    private val timelineManager: TimelineManager,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val uiCoroutineScope: CoroutineScope,
    private val backgroundCoroutineScope: CoroutineScope
) {

    companion object {
        /**
         * Offset added to stream and UTC destinations, so a StreamPlaybackPosition of 30000 ms is
         * sent to the player as 30001 ms.
         */
        private const val SEEK_EPSILON_MS = 1L
    }

    init {
        // Collection starts in init, so programmatic seeks are followed for as long as
        // backgroundCoroutineScope lives, and each one is tagged SeekInitiator.APP whatever its
        // source.
        backgroundCoroutineScope.launch {
            timelineManager.programmaticSeekRequests.collect { programmaticSeek ->
                PLogger.d("Programmatic Seek to Stream position: $programmaticSeek")
                seek(programmaticSeek.destinationPlaybackPosition, SeekInitiator.APP)
            }
        }
    }

    private fun getAdjustedSeekPlaybackPosition(playbackPosition: PlaybackPosition): PlaybackPosition {
        // Position kinds other than stream and UTC positions pass through with no offset.
        return when (playbackPosition) {
            is PlaybackPosition.StreamPlaybackPosition -> PlaybackPosition.StreamPlaybackPosition(
                playbackPosition.positionMs + StreamTime(SEEK_EPSILON_MS)
            )
            is PlaybackPosition.LiveStreamPositionUtc -> PlaybackPosition.LiveStreamPositionUtc(
                playbackPosition.positionInUtcMs + SEEK_EPSILON_MS
            )
            else -> playbackPosition
        }
    }

    fun seek(destinationPlaybackPosition: PlaybackPosition,
             seekInitiator: SeekInitiator = SeekInitiator.APP) {
        // Returns before the player moves because the seek is only queued on the UI scope, so
        // callers cannot read the new position straight after this call.
        uiCoroutineScope.launch {
            exoPlayerWrapper.seekToPlaybackPosition(getAdjustedSeekPlaybackPosition(destinationPlaybackPosition), seekInitiator)
        }
    }

    fun mediateSeek(seekRequest: SeekRequest) {
        PLogger.d("Received mediateSeek request: $seekRequest")

        // The mediation call runs on the background scope, and its result leads into seek(), which
        // switches back to the UI scope.
        backgroundCoroutineScope.launch {
            val response = timelineManager.mediateSeek(
                TimelineManagerSeekRequest(
                    seekRequest.currentPlayheadMs,
                    seekRequest.requestedPlayheadMs
                )
            )
            PLogger.d("Received TimelineManager SeekMediationResponse: $response")

            // Every response case except SeekDuringAdDisallowed supplies its own destination,
            // which may differ from the requested playhead when the seek is redirected.
            val destinationPlaybackPosition = when (response) {
                is SeekMediationResponse.Allowed -> {
                    response.destinationPlaybackPosition
                }
                is SeekMediationResponse.RedirectToAdBreak -> {
                    response.destinationPlaybackPosition
                }
                is SeekMediationResponse.RedirectToContent -> {
                    response.destinationPlaybackPosition
                }
                is SeekMediationResponse.SeekDuringAdDisallowed -> {
                    // seeking is not allowed during an ad, so there is nothing to seek to
                    null
                }
            }

            PLogger.d("Seek to Stream position: $destinationPlaybackPosition")

            // A null destination means no seek at all, and when a seek happens it keeps the
            // initiator from the original request.
            destinationPlaybackPosition?.let { seek(it, seekRequest.seekInitiator) }
        }
    }
}
