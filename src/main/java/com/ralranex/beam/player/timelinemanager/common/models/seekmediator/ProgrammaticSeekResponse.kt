package com.ralranex.beam.player.timelinemanager.common.models.seekmediator

import com.veltavo.player.common.models.PlaybackPosition

/**
 * Sealed, so a when over it is exhaustive: either no seek is needed or a ProgrammaticSeek gives
 * destination and reason.
 */
sealed class ProgrammaticSeekResponse {

    /**
     * Seek response for any scenario that doesn't match a condition that requires a programmatic seek.
     */
    data object NoSeek : ProgrammaticSeekResponse()

    /**
     * Seek response when playback should be redirected. See [ProgrammaticSeekReason].
     */
    data class ProgrammaticSeek(
        val destinationPlaybackPosition: PlaybackPosition,
        val reason: ProgrammaticSeekReason
    ) : ProgrammaticSeekResponse()
}
