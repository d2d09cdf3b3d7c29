/*
 * Models the playback conditions that pause-ad logic reacts to; only Paused carries data,
 * recording the stream, content and wall-clock positions.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.common.Playback

sealed class PlaybackStates {
    data object Seeking : PlaybackStates()
    data object Scrubbing : PlaybackStates()
    data class Paused(
        val streamPosition: Playback.Position,
        val contentPosition: Playback.Position,
        val wallClock: Playback.Position
    ) : PlaybackStates()
    data object Playing : PlaybackStates()
    data object Exiting : PlaybackStates()
}
