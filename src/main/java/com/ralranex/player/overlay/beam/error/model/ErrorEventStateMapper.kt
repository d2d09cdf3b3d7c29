/*
 * Builds an ErrorEventState from an error event, the current cast session state and the stream
 * mode, and leaves the display code to the state's default.
 */
package com.ralranex.player.overlay.beam.error.model

import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamMode

class ErrorEventStateMapper {

    /**
     * Only a Connected session counts as casting; every other state yields false.
     */
    private fun getCastingStatus(castSessionStateEvent: CastSessionStateEvent): Boolean = when (castSessionStateEvent) {
        is CastSessionStateEvent.Connected -> true
        else -> false
    }

    fun convert(
        error: PlaybackStateEvent.ErrorEvent,
        castSessionStateEvent: CastSessionStateEvent,
        streamMode: StreamMode
    ): ErrorEventState = ErrorEventState(
        isCasting = getCastingStatus(castSessionStateEvent),
        streamMode = streamMode,
        event = error
    )
}
