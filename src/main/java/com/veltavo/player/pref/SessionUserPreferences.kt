/*
 * Keeps the audio and text track selections made during the current session, building up a
 * language history with each selection until reset clears both.
 */
package com.veltavo.player.pref

import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.player.tracks.Track

/**
 * Used to store user selection in the application session.
 * */
class SessionUserPreferences {

    private var textTrackPreference: TextTrackPreference? = null
    private var audioTrackPreference: AudioTrackPreference? = null

    val textPreferences: TextTrackPreference? get() = textTrackPreference
    val audioPreferences: AudioTrackPreference? get() = audioTrackPreference

    fun updateAudioPreferences(audioTrack: Track.AudioTrack) {
        // Each call appends the track's language to the earlier list, keeping duplicates, while
        // role and properties are replaced; selecting en then fr gives [en, fr] with fr's role.
        audioTrackPreference = AudioTrackPreference(
            languages = (audioTrackPreference?.languages?.toMutableList()?.also { it.add(audioTrack.language) }
                ?: listOf(audioTrack.language)),
            role = audioTrack.role,
            additionalProperties = audioTrack.additionalProperties
        )
    }

    fun updateTextPreferences(textTrack: Track.TextTrack?) {
        if (textTrack == null) {
            // Turning text off keeps the stored languages and role but marks the preference
            // disabled, or creates a disabled one if nothing was chosen before.
            textTrackPreference = textTrackPreference?.copy(enabled = false) ?: TextTrackPreference(enabled = false)
        }
        if (textTrack != null) {
            // A real track re-enables text and appends its language, as the audio path does.
            textTrackPreference = TextTrackPreference(
                enabled = true,
                languages = (textTrackPreference?.languages?.toMutableList()?.also { it.add(textTrack.language) }
                    ?: listOf(textTrack.language)),
                role = textTrack.role,
                additionalProperties = textTrack.additionalProperties
            )
        }
    }

    fun reset() {
        textTrackPreference = null
        audioTrackPreference = null
    }
}
