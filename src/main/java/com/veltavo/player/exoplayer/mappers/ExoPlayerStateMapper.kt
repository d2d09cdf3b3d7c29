/*
 * Translates a raw ExoPlayer playback state number and the play-when-ready flag into a contract
 * PlaybackStateEvent. Both inputs are fixed at construction, so map() returns the same kind of
 * event each time it is called.
 */
package com.veltavo.player.exoplayer.mappers

import com.veltavo.player.common.events.PlaybackStateEvent

/**
 * Exoplayer's playback state mapper
 */
public class ExoPlayerStateMapper(
    private val exoPlayerState: Int,
    private val playWhenReady: Boolean
) {

    /**
     * Mapping exo player state to the contract player state
     */
    fun map(): PlaybackStateEvent {
        return when (exoPlayerState) {
            // buffering
            2 -> PlaybackStateEvent.BufferingStartEvent()
            // ready
            3 -> {
                // Ready splits on playWhenReady: state 3 with true gives PlayingEvent, with false
                // PausedEvent; any unlisted state, such as 1, gives Indeterminate.
                if (playWhenReady) {
                    PlaybackStateEvent.PlayingEvent()
                } else {
                    PlaybackStateEvent.PausedEvent()
                }
            }
            // ended
            4 -> PlaybackStateEvent.PlaybackCompleteEvent()
            else -> PlaybackStateEvent.Indeterminate()
        }
    }
}
