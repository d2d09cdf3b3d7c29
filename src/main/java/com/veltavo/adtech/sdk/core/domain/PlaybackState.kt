/*
 * Models the player's playback phase as a closed set of states; every state except Exiting exposes
 * a playhead Position, and Seeking also keeps the destination it is moving toward.
 */
package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Position

sealed class PlaybackState {
    data class Playing(
        val playhead: Position,
    ) : PlaybackState()

    data class Paused(
        val playhead: Position,
    ) : PlaybackState()

    data class Seeking(
        val origin: Position,
        val destination: Position,
    ) : PlaybackState() {
        // While seeking, the playhead stays at the seek origin.
        val playhead: Position = origin
    }

    data class Init(val playhead: Position) : PlaybackState()

    data object Exiting : PlaybackState()
}
