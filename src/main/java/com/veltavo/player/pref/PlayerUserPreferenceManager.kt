package com.veltavo.player.pref

import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.VideoTrackPreference
import com.veltavo.player.tracks.Track
import io.reactivex.rxjava3.core.Single

/**
 * The player's track, mute and auto-play preferences: the user's stored defaults, the session's
 * selections and what the stream info asks for, resolved into the preferences to apply.
 */
interface PlayerUserPreferenceManager {
    val currentUserPreference: PlayerUserPreferencesData

    fun getPlayerUserPreferencesData(): Single<PlayerUserPreferencesData>

    fun loadDefaultsFromUserPreferences(): Single<PlayerUserPreferencesData>

    fun getCurrentPlayerUserPreferencesData(): PlayerUserPreferencesData

    fun updateAudioTrackPreference(track: Track.AudioTrack)

    fun updateTextTrackPreference(track: Track.TextTrack?)

    fun updateVideoTrackPreference(track: VideoTrackPreference)

    fun updateMutePreference(isMuted: Boolean)

    fun updateAutoPlayPreference(isEnabled: Boolean)

    fun updateStreamInfoAvailability(available: Boolean)

    fun setStreamInfoTrackPreference(track: Track?, trackType: Track.Type)
}
