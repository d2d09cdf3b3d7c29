package com.veltavo.player.common.userpreferences

import com.veltavo.player.tracks.Track
import kotlinx.serialization.Serializable

/**
 * User preferences for the text track.
 *
 * @param languages Language for the text track.
 * @param role The text track role desired.
 * @param enabled Whether the text track is enabled.
 * @param additionalProperties A key value pair for any additional properties of the preference.
 */
@Serializable
data class TextTrackPreference(
    val languages: List<String> = emptyList(),
    val role: Track.TextTrackRole = Track.TextTrackRole.CLOSED_CAPTION,
    val enabled: Boolean = false,
    val additionalProperties: Map<String, String> = emptyMap()
) {

    /**
     * If the [role] is preferred for accessibility reasons.
     *
     * @return True if the role is [Track.TextTrackRole.CLOSED_CAPTION].
     */
    fun isAccessibilityPreferred(): Boolean {
        // Only the role is checked, so a default-constructed preference reports true even with
        // enabled false and no languages, because the role defaults to CLOSED_CAPTION.
        return role == Track.TextTrackRole.CLOSED_CAPTION
    }
}
