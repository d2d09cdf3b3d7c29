package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback

/**
 * Stream time.
 */
interface StreamTime {
    /**
     * Current position in stream time, can include ads.
     */
    val streamPosition: Playback.Position

    /**
     * Current position in content time.
     */
    val contentPosition: Playback.Position

    /**
     * Total amount of content watched by viewer.
     */
    val totalContentWatched: Playback.Duration

    /**
     * Total amount of content and ads watched by viewer.
     */
    val totalStreamWatched: Playback.Duration

    /**
     * Empty [StreamTime] object.
     */
    companion object {
        /**
         * Initial [StreamTime] instance that stands for "not moved yet".
         * It has all positions at Position(0) and watched durations are Zero.
         */
        val zero: StreamTime = object : StreamTime {
            // Shared immutable singleton with positions at Position(0).
            override val streamPosition: Playback.Position = Playback.Position(0)
            override val contentPosition: Playback.Position = Playback.Position(0)
            // Watched totals start at Duration(0) and only reflect watching once a real stream
            // time replaces this one.
            override val totalContentWatched: Playback.Duration = Playback.Duration(0)
            override val totalStreamWatched: Playback.Duration = Playback.Duration(0)
        }
    }
}
