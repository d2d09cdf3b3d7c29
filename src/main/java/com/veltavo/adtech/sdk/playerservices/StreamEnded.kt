/*
 * Models how a stream ended: it completed, exited with an optional playback error, or switched to
 * the next stream.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent

sealed class StreamEnded {
    data object Completed : StreamEnded()

    data class Exited(val error: PlaybackStateEvent.ErrorEvent? = null) : StreamEnded()

    data object SwitchedToNextStream : StreamEnded()
}
