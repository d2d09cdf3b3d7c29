/*
 * Models the player states that ticket stub logic reacts to: Playing and Progress carry stream,
 * content and wall-clock positions, and Exiting carries none.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Playback

sealed class PlaybackStates {
    data class Playing(
        val streamPosition: Playback.Position,
        val contentPosition: Playback.Position,
        val wallClock: Playback.Position
    ) : PlaybackStates() {
        /**
         * Prints only the state name; equality still compares all three positions.
         */
        override fun toString(): String = "Playing"
    }

    data class Progress(
        val streamPosition: Playback.Position,
        val contentPosition: Playback.Position,
        val wallClock: Playback.Position
    ) : PlaybackStates() {
        override fun toString(): String = "Progress"
    }

    data object Exiting : PlaybackStates()
}
