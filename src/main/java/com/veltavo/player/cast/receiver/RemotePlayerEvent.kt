package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.AdBreakInfo as AdBreakData2

/**
 * Sealed class representing the possible remote player events.
 */
internal sealed class RemotePlayerEvent {

    /**
     * Loading event with [contentId].
     * @property [contentId] The id of the content that is loading.
     */
    data class Loading(val contentId: String) : RemotePlayerEvent()

    /**
     * Playing event containing a list of [adBreaks].
     * @property [adBreaks] List of ad breaks.
     */
    data class Playing(val adBreaks: List<AdBreakData2>) : RemotePlayerEvent()

    /**
     * Progress changed event.
     * @property [progressMs] Current progress in milliseconds.
     * @property [durationMs] Current duration in milliseconds.
     */
    data class ProgressChanged(val progressMs: Long, val durationMs: Long) : RemotePlayerEvent()

    /**
     * Playback completed event.
     */
    object PlaybackCompleted : RemotePlayerEvent()

    /**
     * Paused playback event.
     */
    object Paused : RemotePlayerEvent()

    /**
     * Buffering event.
     */
    object Buffering : RemotePlayerEvent()

    /**
     * Error event.
     */
    object Error : RemotePlayerEvent()

    /**
     * Playback finished event.
     */
    object Finished : RemotePlayerEvent()
}
