/*
 * Serializable audio preference: preferred languages, a role defaulting to original audio, and
 * free-form string properties.
 */
package com.veltavo.player.common.userpreferences

import com.veltavo.player.tracks.Track
import kotlinx.serialization.Serializable

@Serializable
data class AudioTrackPreference(
    val languages: List<String> = emptyList(),
    val role: Track.AudioTrackRole = Track.AudioTrackRole.ORIGINAL,
    val additionalProperties: Map<String, String> = mapOf()
) {
    /**
     * True only when the role is descriptive audio.
     */
    fun isAccessibilityPreferred(): Boolean {
        return role == Track.AudioTrackRole.DESCRIPTIVE_AUDIO
    }
}
