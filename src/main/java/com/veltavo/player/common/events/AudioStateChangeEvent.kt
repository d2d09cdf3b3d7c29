package com.veltavo.player.common.events

/**
 * Represents any [PlaybackEvent] pertaining to the audio state of the player.
 */
sealed class AudioStateChangeEvent : PlaybackEvent() {

    /**
     * Registers a change in mute state.
     */
    data class MuteStateChangeEvent internal constructor(
        /**
         * The mute state.
         */
        val isMuted: Boolean
    ) : AudioStateChangeEvent()
}
