/*
 * Converts the device language, the requested video quality and the stored audio and text track
 * preferences into the request's UserPreferences. Each track preference sends only its first
 * language, and its role is mapped through the StreamInfo audio or text type.
 */
package com.ralranex.player.bolt.pir.mapper

import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.playbackinfo.device.DeviceMetadata
import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.ralranex.player.bolt.pir.model.request.Audio
import com.ralranex.player.bolt.pir.model.request.Text
import com.ralranex.player.bolt.pir.model.request.UserPreferences

class UserPreferenceMapper {

    /**
     * An audio preference cannot be sent without a language, so an empty languages list drops it
     * and audio is null. Otherwise only the first language is used.
     */
    private fun toUserPreference(audioTrackPreference: AudioTrackPreference): Audio? {
        val language = audioTrackPreference.languages.firstOrNull() ?: return null
        val role = StreamInfo.Period.Track.AudioType.fromRole(audioTrackPreference.role)

        return Audio(language, role.value)
    }

    /**
     * Unlike audio, a text preference is always built. With no languages, language is null while
     * role and the enabled flag are still sent.
     */
    private fun toUserPreferences(text: TextTrackPreference) =
        Text(
            text.languages.firstOrNull(),
            StreamInfo.Period.Track.TextType.fromRole(text.role).value,
            text.enabled
        )

    /**
     * Audio and text are null only when the stored preference is absent, or, for audio, when it
     * lists no language.
     */
    fun getUserPreferences(
        deviceMetadata: DeviceMetadata,
        videoQuality: String?,
        playerUserPreferencesData: PlayerUserPreferencesData
    ): UserPreferences =
        UserPreferences(
            videoQuality = videoQuality,
            uiLanguage = deviceMetadata.language,
            audio = playerUserPreferencesData.audio?.let { toUserPreference(it) },
            text = playerUserPreferencesData.text?.let { toUserPreferences(it) }
        )
}
