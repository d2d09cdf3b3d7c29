/*
 * Lets seek responses that move playback expose one shared destination position.
 */
package com.ralranex.beam.player.timelinemanager.common.models.seekmediator

import com.veltavo.player.common.models.PlaybackPosition

internal sealed interface SeekToDestination {
    val destinationPlaybackPosition: PlaybackPosition
}
