/*
 * A playback event reporting that listening mode was switched on or off.
 */
package com.veltavo.player.common.events

data class ListeningModeStateChangeEvent(
    val state: State
): PlaybackEvent() {

    enum class State {
        ENABLED,
        DISABLED
    }
}
