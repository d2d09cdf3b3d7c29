/*
 * Exception carrying the player error event received before playback started; its message is the
 * event's error message.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent

data class PlayerErrorBeforeStartException(
    val errorEvent: PlaybackStateEvent.ErrorEvent
) : PlaybackInfoResolutionException() {
    override val message: String
        get() = errorEvent.errorMessage
}
