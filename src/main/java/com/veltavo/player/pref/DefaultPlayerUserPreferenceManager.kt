/*
 * Works out which audio and text track preferences the player should apply by combining three
 * sources: defaults loaded from the configured user preference store, selections made during the
 * current session (held in SessionUserPreferences), and tracks reported by stream info.
 * loadDefaultsFromUserPreferences clears the track state and then fills the defaults when its
 * Single emits. The update methods write user selections both to the configured store and to the
 * session object, while setStreamInfoTrackPreference and updateStreamInfoAvailability feed stream
 * data. getCurrentPlayerUserPreferencesData reads the computed audio and text preferences, which
 * follow a strict priority chain when stream info is available and a merge of defaults and session
 * choices otherwise.
 */
package com.veltavo.player.pref

import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.player.common.userpreferences.VideoTrackPreference
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.tracks.Track
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Single

class DefaultPlayerUserPreferenceManager(
    private val playerConfig: PlayerConfig,
    private val sessionUserPreferences: SessionUserPreferences
) : PlayerUserPreferenceManager {

    /**
     * Defaults loaded from the user preference store; they are set only inside
     * loadDefaultsFromUserPreferences and cleared by reset.
     */
    private var defaultUserAudioTrackPreference: AudioTrackPreference? = null
    private var defaultUserTextTrackPreference: TextTrackPreference? = null
    /**
     * Preferences built from tracks reported by stream info, each holding just that track's
     * language; they stay null until setStreamInfoTrackPreference supplies a track.
     */
    private var streamInfoAudioTrackPreference: AudioTrackPreference? = null
    private var streamInfoTextTrackPreference: TextTrackPreference? = null
    /**
     * Not touched by reset; it is overwritten when defaults load and by updateMutePreference.
     */
    private var isMuted: Boolean = false

    /**
     * Chooses between the priority chain and the merge path in the audio and text getters; it is
     * set from outside through updateStreamInfoAvailability and cleared by reset.
     */
    private var isStreamInfoAvailable: Boolean = false

    private val audioTrackPreference: AudioTrackPreference?
        get() {
            return if (isStreamInfoAvailable) {
                getOptimalAudioTrackPreference()
            } else {
                mergeUserDefaultAndSessionSelectionAudioPreferences()
            }
        }

    /**
     * Audio track preference priority order:
     * 1. SessionAudioTrackPreference
     * 2. streamInfoAudioTrackPreference
     * 3. defaultUserAudioTrackPreference
     * 4. original role with no languages
     * */
    private fun getOptimalAudioTrackPreference(): AudioTrackPreference {
        // During offline playback a stream-info preference is skipped whenever a user default
        // exists. With no session choice, default French and stream-info English, the result is
        // French offline and English online.
        return sessionUserPreferences.audioPreferences
            ?: streamInfoAudioTrackPreference.takeIf { !playerConfig.isOfflinePlayback || defaultUserAudioTrackPreference == null }
            ?: defaultUserAudioTrackPreference
            ?: AudioTrackPreference(emptyList(), Track.AudioTrackRole.ORIGINAL)
    }

    private val textTrackPreference: TextTrackPreference?
        get() {
            return if (isStreamInfoAvailable) {
                getOptimalTextTrackPreference()
            } else {
                mergeUserDefaultAndSessionSelectionTextPreferences()
            }
        }

    /**
     * Text track preference priority order:
     * 1. SessionTextTrackPreference
     * 2. streamInfoTextTrackPreference
     * 3. defaultUserTextTrackPreference
     * 4. disabled subtitles with no languages
     * */
    private fun getOptimalTextTrackPreference(): TextTrackPreference {
        // Same rule as the audio chain; the last fallback is a disabled subtitle preference, so
        // with nothing loaded or selected no text track is turned on.
        return sessionUserPreferences.textPreferences
            ?: streamInfoTextTrackPreference.takeIf { !playerConfig.isOfflinePlayback || defaultUserTextTrackPreference == null }
            ?: defaultUserTextTrackPreference
            ?: TextTrackPreference(emptyList(), Track.TextTrackRole.SUBTITLE, false)
    }

    /**
     * This functions merges the user defaults and user session audio preferences to get best user preferences
     * */
    @Suppress("UNCHECKED_CAST")
    private fun mergeUserDefaultAndSessionSelectionAudioPreferences(): AudioTrackPreference {
        val terTackPreference = sessionUserPreferences.audioPreferences
        // Role comes from the session choice, then the default, then ORIGINAL. Languages are the
        // default list followed by the session list, so default [en] and session [fr, de] give
        // [en, fr, de]. Additional properties come only from the session choice.
        return AudioTrackPreference(
            role = terTackPreference?.role
                ?: defaultUserAudioTrackPreference.let { if (it != null) it.role else Track.AudioTrackRole.ORIGINAL },
            languages = (defaultUserAudioTrackPreference?.languages ?: emptyList()) +
                    (terTackPreference?.languages ?: emptyList()),
            additionalProperties = terTackPreference?.additionalProperties ?: emptyMap<String, String>()
        )
    }

    /**
    This functions merges the user defaults and user session text preferences to get best user preferences
     * */
    @Suppress("UNCHECKED_CAST", "ComplexCondition")
    private fun mergeUserDefaultAndSessionSelectionTextPreferences(): TextTrackPreference {
        val terTackPreference = sessionUserPreferences.textPreferences
        // Built like the audio merge; enabled also follows the session choice, then the default,
        // and falls back to false when neither exists.
        return TextTrackPreference(
            role = terTackPreference?.role
                ?: defaultUserTextTrackPreference.let { if (it != null) it.role else Track.TextTrackRole.SUBTITLE },
            languages = (defaultUserTextTrackPreference?.languages ?: emptyList()) +
                    (terTackPreference?.languages ?: emptyList()),
            enabled = terTackPreference?.enabled ?: defaultUserTextTrackPreference?.enabled ?: false,
            additionalProperties = terTackPreference?.additionalProperties ?: emptyMap<String, String>()
        )
    }

    /**
     * Clears every track source, including the session selections, and turns the stream-info path
     * off; isMuted is left as it is.
     */
    private fun reset() {
        defaultUserAudioTrackPreference = null
        defaultUserTextTrackPreference = null
        streamInfoAudioTrackPreference = null
        streamInfoTextTrackPreference = null
        isStreamInfoAvailable = false
        sessionUserPreferences.reset()
    }

    private fun setStreamInfoTextTrackPreference(trackPreference: Track.TextTrack?) {
        PLogger.d("StreamInfoTextTrackPreference = $trackPreference")
        // A null track clears the stream-info preference so the chain falls through to the
        // default; a real track always yields an enabled preference.
        streamInfoTextTrackPreference = trackPreference?.let {
            TextTrackPreference(
                enabled = true,
                languages = listOf(it.language),
                role = it.role,
                additionalProperties = it.additionalProperties
            )
        }
    }

    private fun setStreamInfoAudioTrackPreference(trackPreference: Track.AudioTrack?) {
        PLogger.d("StreamInfoAudioTrackPreference = $trackPreference")
        streamInfoAudioTrackPreference = trackPreference?.let {
            AudioTrackPreference(languages = listOf(it.language), role = it.role, additionalProperties = it.additionalProperties)
        }
    }

    companion object {
        val EMPTY_USER_PREFERENCES = PlayerUserPreferencesData(null, null, null)
    }

    /**
     * Exposes only the loaded defaults, without session or stream-info choices, unlike
     * getCurrentPlayerUserPreferencesData.
     */
    override val currentUserPreference: PlayerUserPreferencesData
        get() = PlayerUserPreferencesData(
            defaultUserAudioTrackPreference,
            defaultUserTextTrackPreference,
            null
        )

    override fun getPlayerUserPreferencesData(): Single<PlayerUserPreferencesData> {
        // The value is computed when this method is called, not when the Single is subscribed, so
        // later changes are not reflected in it.
        return Single.just(getCurrentPlayerUserPreferencesData())
    }

    override fun loadDefaultsFromUserPreferences(): Single<PlayerUserPreferencesData> {
        // reset runs immediately at call time, while the defaults below are stored only when the
        // returned Single is subscribed and emits. Until then the getters see no defaults and no
        // session choices.
        reset()
        return (
            (playerConfig.userPreferences?.playerUserPreferencesData ?: Single.just(EMPTY_USER_PREFERENCES))
                .also {
                    PLogger.i(
                        "DefaultPlayerUserPreferenceManager",
                        "DefaultPlayerUserPreferenceManager: loadDefaultsFromUserPreferences: playerUserPreferencesSingle received"
                    )
                }
        ).map { userPreferences: PlayerUserPreferencesData ->
            PLogger.d("Default User Track Preferences = $userPreferences")
            // A missing audio or text entry leaves that field null, since reset has already
            // cleared it.
            userPreferences.audio?.let {
                defaultUserAudioTrackPreference = it
            }

            userPreferences.text?.let {
                defaultUserTextTrackPreference = it
            }

            this.isMuted = userPreferences.isMuted

            userPreferences
        }
    }

    override fun getCurrentPlayerUserPreferencesData(): PlayerUserPreferencesData {
        // The computed audio and text preferences are passed with the current muted state; the
        // third slot is left null.
        return PlayerUserPreferencesData(
            audioTrackPreference,
            textTrackPreference,
            null,
            isMuted = isMuted
        ).also {
            PLogger.d("Current PlayerUserPreferencesData = $it")
        }
    }

    override fun updateAudioTrackPreference(track: Track.AudioTrack) {
        PLogger.d("User audio track preference update = $track")
        // Each selection goes to the configured store, if any, and to the session object, whose
        // entry then tops the priority chain and feeds the merge.
        playerConfig.userPreferences?.updateAudioTrackPreference(track)
        sessionUserPreferences.updateAudioPreferences(track)
    }

    override fun updateTextTrackPreference(track: Track.TextTrack?) {
        PLogger.d("User text track preference update = $track")
        playerConfig.userPreferences?.updateTextTrackPreference(track)
        sessionUserPreferences.updateTextPreferences(track)
    }

    override fun updateVideoTrackPreference(track: VideoTrackPreference) {
        // Video preferences go only to the configured store and never affect the preferences this
        // class computes.
        playerConfig.userPreferences?.updateVideoTrackPreference(track)
    }

    override fun updateMutePreference(isMuted: Boolean) {
        // Keeping the local field in step lets getCurrentPlayerUserPreferencesData report the
        // change without reloading defaults.
        this.isMuted = isMuted
        playerConfig.userPreferences?.updateMutePreference(isMuted)
    }

    override fun updateAutoPlayPreference(isEnabled: Boolean) {
        playerConfig.userPreferences?.updateAutoPlayPreference(isEnabled)
    }

    override fun updateStreamInfoAvailability(available: Boolean) {
        this.isStreamInfoAvailable = available
    }

    override fun setStreamInfoTrackPreference(track: Track?, trackType: Track.Type) {
        // The track is cast to the subtype matching trackType; passing null clears the stream-info
        // preference of that type.
        when (trackType) {
            Track.Type.AUDIO -> setStreamInfoAudioTrackPreference(track as Track.AudioTrack?)
            Track.Type.CAPTION -> setStreamInfoTextTrackPreference(track as Track.TextTrack?)
        }
    }
}
