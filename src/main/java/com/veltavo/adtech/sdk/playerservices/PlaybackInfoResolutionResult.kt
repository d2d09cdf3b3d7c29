/*
 * Models the outcomes of waiting for playback info: success with the resolution end event and
 * chosen stream, an early switch to the next stream, an early exit, or a failure.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo

sealed class PlaybackInfoResolutionResult {
    data class Success(
        val playbackInfoResolutionEndEvent: PlaybackStateEvent.PlaybackInfoResolutionEndEvent,
        val selectedStream: StreamInfo
    ) : PlaybackInfoResolutionResult()

    data object SwitchedToNextStreamBeforeResolution : PlaybackInfoResolutionResult()
    data object ExitBeforeResolution : PlaybackInfoResolutionResult()
    /**
     * The error event is nullable, so a failure may arrive without any player error detail.
     */
    class Failure(val errorEvent: PlaybackStateEvent.ErrorEvent?) : PlaybackInfoResolutionResult()
}
