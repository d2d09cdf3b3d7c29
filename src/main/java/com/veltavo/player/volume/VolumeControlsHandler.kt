/*
 * Mutes and unmutes the player through the ExoPlayer wrapper. On each actual change it publishes a
 * mute state event and saves the choice to user preferences.
 */
package com.veltavo.player.volume

import com.veltavo.player.common.events.AudioStateChangeEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.pref.PlayerUserPreferenceManager

internal class VolumeControlsHandler(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val eventPublisher: EventPublisher,
    private val playerUserPreferenceManager: PlayerUserPreferenceManager,
) : VolumeControls {
    override fun isMuted(): Boolean = exoPlayerWrapper.isMuted

    override fun setMute(mute: Boolean) {
        // A call that asks for the current state returns early, so it publishes no duplicate event
        // and writes no preference.
        if (mute == isMuted()) return
        if (mute) {
            exoPlayerWrapper.mute()
            eventPublisher.publishEvent(AudioStateChangeEvent.MuteStateChangeEvent(true))
        } else {
            exoPlayerWrapper.unmute()
            eventPublisher.publishEvent(AudioStateChangeEvent.MuteStateChangeEvent(false))
        }
        // The preference is updated after the event is published, and only when it differs from
        // the stored value.
        updatePlayerUserPreference(mute)
    }

    override fun getVolume(): Int = 0

    override fun setVolume(level: Int) {
        // Volume levels are not applied to the player
    }

    private fun updatePlayerUserPreference(isMuted: Boolean) {
        if (isMuted != playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().isMuted) {
            playerUserPreferenceManager.updateMutePreference(isMuted)
        }
    }
}
