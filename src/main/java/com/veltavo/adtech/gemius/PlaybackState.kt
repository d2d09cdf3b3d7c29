/*
 * Closed set of player states, each exposing a current playhead; the seeked state also keeps the
 * playhead the seek started from.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

sealed class PlaybackState {
    abstract val playhead: Playhead

    data class Seeked(override val playhead: Playhead, val origin: Playhead) : PlaybackState()

    data class Paused(override val playhead: Playhead) : PlaybackState()

    data class Playing(override val playhead: Playhead) : PlaybackState()

    data object Init : PlaybackState() {
        /**
         * Before any playback, both stream and content positions are zero.
         */
        override val playhead = Playhead(Playback.Position(0), Playback.Position(0))
    }

    data class Buffering(override val playhead: Playhead) : PlaybackState()
}
