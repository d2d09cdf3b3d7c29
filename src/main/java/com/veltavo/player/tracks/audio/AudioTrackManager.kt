/*
 * Handles audio track selection by specializing the shared track-manager base for the audio type.
 * It reads the user's audio preferences (languages, extra properties, accessibility) from the
 * preference manager and turns stream-info periods and their entries into audio tracks. A
 * selection is first published as the selected track; a user selection is then saved as a
 * preference and recorded in the track selector. Finally the selection goes either to the local
 * ExoPlayer selector or to the cast session, depending on the current mode. Disabling does
 * nothing, so audio stays enabled.
 */
package com.veltavo.player.tracks.audio

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackManager
import com.veltavo.player.tracks.TrackManagerBase
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.getCastRole
import com.veltavo.player.tracks.getDefaultAudioRole
import com.veltavo.player.tracks.onDistinctNextNotNull
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Observable as Observable2

/**
 * Keeps its own references to the cast interactor and the ExoPlayer selector wrapper for the
 * audio-specific calls below, and also hands them to the base class.
 */
internal class AudioTrackManager(
    exoTrackReporterContract: ExoPlayerTrackReporterContract,
    private val castInteractor: CastInteractor,
    private val exoPlayerTrackSelector: ExoPlayerTrackSelectorWrapper,
    trackSelector: TrackSelector,
    eventConsumer: EventConsumer,
    override val playerUserPreferenceManager: PlayerUserPreferenceManager
) : TrackManagerBase(
    type = Track.Type.AUDIO,
    exoTrackReporterContract = exoTrackReporterContract,
    castInteractor = castInteractor,
    trackSelector = trackSelector,
    trackSelectorWrapper = exoPlayerTrackSelector,
    eventConsumer = eventConsumer,
    playerUserPreferenceManager = playerUserPreferenceManager
) {

    override val castSelectedTrackObservable: Observable2<CastTrack>
        get() = castInteractor.observeCurrentAudioTrack

    override val castTracksObservable: Observable2<List<CastTrack>>
        get() = castInteractor.observeAvailableAudioTracks

    /**
     * Yields an empty list when the stored preferences have no audio section or no languages.
     */
    override val preferredTrackLanguages: List<String>
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().audio?.languages
            ?: emptyList()

    override val preferredTrackAdditionalProperties: Map<String, String>
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().audio
            ?.additionalProperties ?: emptyMap()

    override val isTrackEnabledPreferred: Boolean
        // Audio is always enabled; `disableTrack` does nothing for AudioTrackManager
        get() = true

    /**
     * The guard runs base initialization only once, so a later call with a different flag is
     * ignored.
     */
    override fun initialize(useHlsManifestLabels: Boolean) {
        if (!isInitialized) {
            super.initialize(useHlsManifestLabels)
        }
    }

    /**
     * The comparison with true turns a missing audio preference into false.
     */
    override val isAccessibilityTrackPreferred: Boolean
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData()
            .audio?.isAccessibilityPreferred() == true

    override fun disableTrack(isUserSelection: Boolean) {
        // Audio tracks are never disabled
    }

    override fun createTrack(
        language: String,
        label: String,
        hasAccessibilityFeatures: Boolean,
        additionalProperties: Map<String, String>
    ): Track.AudioTrack = Track.AudioTrack(
        language = language,
        label = label,
        role = getDefaultAudioRole(hasAccessibilityFeatures),
        additionalProperties = additionalProperties
    )

    /**
     * The end position is start plus duration, so start 10000 and duration 5000 give 15000.
     * Converting to a set collapses tracks that compare equal.
     */
    override fun processStreamInfoPeriod(streamInfoPeriod: StreamInfo.Period): StreamInfoPeriod =
        StreamInfoPeriod(
            startPositionMs = streamInfoPeriod.start,
            endPositionMs = streamInfoPeriod.start + streamInfoPeriod.duration,
            defaultTrack = streamInfoPeriod.defaultAudioTrack?.toTrack(),
            tracks = streamInfoPeriod.audioTracks.map { it.toTrack() }.toSet()
        )

    /**
     * A null id, or an id for which getTrack finds nothing, leaves the selection unchanged and
     * triggers no player or cast call.
     */
    override fun selectTrack(id: String?, isUserSelection: Boolean) {
        PLogger.d(
            message = "AudioTrackManager - Selecting track with id $id," +
                " isUserSelection $isUserSelection"
        )
        id?.run {
            getTrack(this)?.run {
                // The selectedTrack emission carries the user flag, so its observers can tell user
                // choices from automatic ones.
                selectedTrack.onDistinctNextNotNull(this, isUserSelection)
                // Only user choices are persisted and registered with the selector, so automatic
                // picks never overwrite the stored preference.
                if (isUserSelection) {
                    playerUserPreferenceManager.updateAudioTrackPreference(this as Track.AudioTrack)
                    trackSelector.setUserSelectedTrack(this@AudioTrackManager.type, this)
                }
                when (mode) {
                    TrackManager.Mode.LOCAL -> selectTrackLocal(this)
                    TrackManager.Mode.CAST -> {
                        selectTrackCast(this)
                        return
                    }
                }
            }
        }
    }

    /**
     * The cast side receives the language, cast role and properties instead of a track id.
     */
    private fun selectTrackCast(track: Track) {
        castInteractor.setAudioTrack(
            languageCode = track.language,
            role = track.getCastRole(),
            additionalProperties = track.additionalProperties
        )
    }

    private fun selectTrackLocal(track: Track) {
        exoPlayerTrackSelector.setPreferredAudioTrack(track as Track.AudioTrack)
    }

    /**
     * PROGRAM and ORIGINAL both map to ORIGINAL, so only DESCRIPTIVE produces a different role.
     */
    private fun StreamInfo.Period.Track.AudioType.toRole(): Track.AudioTrackRole =
        when (this) {
            StreamInfo.Period.Track.AudioType.PROGRAM -> Track.AudioTrackRole.ORIGINAL
            StreamInfo.Period.Track.AudioType.DESCRIPTIVE -> Track.AudioTrackRole.DESCRIPTIVE_AUDIO
            StreamInfo.Period.Track.AudioType.ORIGINAL -> Track.AudioTrackRole.ORIGINAL
        }

    /**
     * The manifest's forced text language is kept on the track.
     */
    private fun StreamInfo.Period.Track.Audio.toTrack() =
        Track.AudioTrack(
            language = language,
            label = displayName,
            role = type.toRole(),
            forcedTextLanguage = forcedTextLanguage,
            additionalProperties = getMappedManifestAdditionalProperties()
        )

    /**
     * A default entry always gets the fixed label "default" and, unlike regular entries, no forced
     * text language.
     */
    private fun StreamInfo.Period.Track.DefaultAudio.toTrack() =
        Track.AudioTrack(
            language = language,
            label = "default",
            role = type.toRole(),
            additionalProperties = getMappedManifestAdditionalProperties()
        )
}
