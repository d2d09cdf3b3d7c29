/*
 * A closed set of media-session commands sent as playback events; only Seek carries data.
 */
package com.veltavo.player.common.events

sealed class MediaSessionEvent : PlaybackEvent() {

    /**
     * These are plain classes, not objects, so two instances are never equal.
     */
    class Play : MediaSessionEvent()

    class Pause : MediaSessionEvent()

    class Stop : MediaSessionEvent()

    class Rewind : MediaSessionEvent()

    class FastForward : MediaSessionEvent()

    class SkipToNext : MediaSessionEvent()

    class SkipToPrevious : MediaSessionEvent()

    data class Seek(
        val positionMs: Long
    ) : MediaSessionEvent()

}
