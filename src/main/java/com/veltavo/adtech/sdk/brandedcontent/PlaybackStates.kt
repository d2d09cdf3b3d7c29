/*
 * Playback state sent with beacon events; Progress carries stream, content and wall-clock
 * positions.
 */
package com.veltavo.adtech.sdk.brandedcontent

import com.veltavo.adtech.common.Playback

sealed class PlaybackStates {
    data class Progress(
        val streamPosition: Playback.Position,
        val contentPosition: Playback.Position,
        val wallClock: Playback.Position
    ) : PlaybackStates()
}
