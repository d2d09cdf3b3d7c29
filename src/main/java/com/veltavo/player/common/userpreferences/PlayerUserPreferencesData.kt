/*
 * Serializable snapshot of audio, text and video preferences, each nullable, with autoplay on and
 * mute off by default.
 */
package com.veltavo.player.common.userpreferences

import kotlinx.serialization.Serializable

@Serializable
data class PlayerUserPreferencesData(
    val audio: AudioTrackPreference?,
    val text: TextTrackPreference?,
    val video: VideoTrackPreference?,
    val autoPlayBack: Boolean = true,
    val isMuted: Boolean = false
)
