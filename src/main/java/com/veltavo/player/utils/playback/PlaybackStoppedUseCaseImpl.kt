/*
 * Turns the player's error, release and stop events into a single stopped notification, which is
 * sent to the ExoPlayer event handler only if playback had started.
 */
package com.veltavo.player.utils.playback

import com.veltavo.player.exoplayer.ExoPlayerEventHandler

class PlaybackStoppedUseCaseImpl(
    private val exoPlayerEventHandler: ExoPlayerEventHandler
) : PlaybackStoppedUseCase {

    private fun playbackStopped() {
        if (exoPlayerEventHandler.hasPlaybackStarted()) {
            exoPlayerEventHandler.onPlaybackStopped()
        }
    }

    override fun onPlayerError() = playbackStopped()
    override fun onPlayerReleased() = playbackStopped()
    override fun onPlayerStopped() = playbackStopped()
}
