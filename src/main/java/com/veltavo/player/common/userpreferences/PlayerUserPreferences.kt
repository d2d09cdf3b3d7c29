package com.veltavo.player.common.userpreferences

import com.veltavo.player.tracks.Track

/**
 * Allows updating the user preferences provided by [PlayerUserPreferencesProvider].
 */
interface PlayerUserPreferences : PlayerUserPreferencesProvider {
    /**
     * Saves new audio preference for the user. This value will be returned from
     * [com.veltavo.player.common.userpreferences.PlayerUserPreferencesProvider.getCurrentUserPreference]
     */
    fun updateAudioTrackPreference(track: Track.AudioTrack)

    /**
     * Saves new subtitle preference for the user. This value will be returned from
     * [com.veltavo.player.common.userpreferences.PlayerUserPreferencesProvider.getCurrentUserPreference]
     */
    fun updateTextTrackPreference(track: Track.TextTrack?)

    /**
     * Saves new quality preference for the user. This value will be returned from
     * [com.veltavo.player.common.userpreferences.PlayerUserPreferencesProvider.getCurrentUserPreference]
     */
    fun updateVideoTrackPreference(track: VideoTrackPreference)

    /**
     * Saves new auto playback preference. This value will be returned from
     * [com.veltavo.player.common.userpreferences.PlayerUserPreferencesProvider.getCurrentUserPreference]
     */
    fun updateAutoPlayPreference(isEnabled: Boolean)

    /**
     * Updates the user preference for whether the player is muted or not.
     */
    fun updateMutePreference(isMuted: Boolean) {}
}
