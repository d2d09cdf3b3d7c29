/*
 * Closed set of events the cast layer emits for sessions, playback states, receiver errors and
 * progress. Because the class is sealed, a when over CastEvent can be exhaustive without an else
 * branch.
 */
package com.veltavo.player.cast.events

import com.veltavo.player.cast.ads.CastAdBreak

sealed class CastEvent {
    /**
     * With no name given, deviceName is an empty string.
     */
    data class CastSessionStarted(val deviceName: String = "") : CastEvent()

    data class CastPlaybackSessionStart(val deviceName: String = "") : CastEvent()

    /**
     * The position defaults to null, so a session can end without one.
     */
    data class CastSessionTerminated(val lastCastPositionMs: Long? = null) : CastEvent()

    object CastPlaybackBuffering : CastEvent()

    object CastPlaybackPaused : CastEvent()

    data class CastPlaybackPlaying(val adBreaks: List<CastAdBreak>) : CastEvent()

    object CastIdleFinished : CastEvent()

    object CastPlaybackCompleted : CastEvent()

    object CastReceiverError : CastEvent()

    object CastNoState : CastEvent()

    data class CastPlaybackLoading(val contentId: String) : CastEvent()

    data class CastPlaybackPositionUpdated(val positionMs: Long, val durationMs: Long) : CastEvent()
}
