/*
 * Closed set of player error event kinds, where each is a singleton whose toString returns its
 * fixed event identifier string.
 */
package tv.milevex.videolib.beam

sealed class PlayerErrorEventType {
    object Crash : PlayerErrorEventType() {
        override fun toString() = "player-playerCrash"
    }

    object Error : PlayerErrorEventType() {
        override fun toString() = "player-playerError"
    }

    object Launch : PlayerErrorEventType() {
        override fun toString() = "player-playerLaunch"
    }

    object StreamCasting : PlayerErrorEventType() {
        override fun toString() = "player-streamCasting"
    }
}
