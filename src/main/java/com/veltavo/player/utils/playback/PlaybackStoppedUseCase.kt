package com.veltavo.player.utils.playback

/**
 * Told when the player errors, is released or is stopped, so a started playback can be reported
 * as stopped.
 */
interface PlaybackStoppedUseCase {
    fun onPlayerError()
    fun onPlayerReleased()
    fun onPlayerStopped()
}
