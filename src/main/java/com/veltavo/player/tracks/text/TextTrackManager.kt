/*
 * Handles caption selection for local ExoPlayer playback and for a cast session, building on
 * TrackManagerBase. Track lists are fed into ForcedTextTrackHolder. In local mode, that holder's
 * forced-track changes are turned into automatic selections. selectTrack resolves an id, falling
 * back to the forced track, and publishes the result on selectedTrack. For user choices it also
 * stores the preference, then applies the track to ExoPlayer or to the cast session depending on
 * mode. Stream info periods are mapped into TrackManagerBase's period type with text roles
 * converted.
 */
package com.veltavo.player.tracks.text

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackChange
import com.veltavo.player.tracks.TrackManager
import com.veltavo.player.tracks.TrackManagerBase
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.getCastRole
import com.veltavo.player.tracks.getDefaultTextRole
import com.veltavo.player.tracks.getRole
import com.veltavo.player.tracks.onDistinctNextNotNull
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo

internal class TextTrackManager(
    exoTrackReporterContract: ExoPlayerTrackReporterContract,
    private val castInteractor: CastInteractor,
    private val exoPlayerTrackSelector: ExoPlayerTrackSelectorWrapper,
    trackSelector: TrackSelector,
    eventConsumer: EventConsumer,
    private val forcedTextTrackHolder: ForcedTextTrackHolder,
    override val playerUserPreferenceManager: PlayerUserPreferenceManager
) : TrackManagerBase(
    type = Track.Type.CAPTION,
    exoTrackReporterContract = exoTrackReporterContract,
    castInteractor = castInteractor,
    trackSelector = trackSelector,
    trackSelectorWrapper = exoPlayerTrackSelector,
    eventConsumer = eventConsumer,
    playerUserPreferenceManager = playerUserPreferenceManager
) {

    /**
     * Each preference getter reads the current preference data on every access; a missing text
     * section yields false or an empty value.
     */
    override val isTrackEnabledPreferred: Boolean
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().text?.enabled ?: false

    override val isAccessibilityTrackPreferred: Boolean
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().text?.isAccessibilityPreferred() ?: false

    override val preferredTrackLanguages: List<String>
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().text?.languages ?: listOf()

    override val preferredTrackAdditionalProperties: Map<String, String>
        get() = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData().text?.additionalProperties ?: mapOf()

    /**
     * In cast mode there is no forced fallback, so selectTrack with an unknown or null id disables
     * captions instead.
     */
    private val forcedTrack: Track?
        get() = if (mode == TrackManager.Mode.CAST) null else forcedTextTrackHolder.currentForcedTextTrack

    init {
        // Forced changes are applied only in local mode. They apply either when nothing is
        // selected and a forced track exists, or when the current selection is itself forced and
        // differs. A null forced track passes neither check, and a regular subtitle selection is
        // never replaced.
        forcedTextTrackHolder.forcedTextTrackChangedObservable
            .filter { mode == TrackManager.Mode.LOCAL }
            .filter { shouldSelectForcedTrackWhenEnabled(it.track) || shouldSelectForcedTrackWhenDisabled(it.track) }
            .subscribe { selectTrack(it.track?.id, isUserSelection = false) }
            .addTo(disposables)

        // Each new track list re-runs forced matching, so the forced track follows the tracks
        // currently offered.
        availableTracks.subscribe { tracks ->
            @Suppress("UNCHECKED_CAST")
            forcedTextTrackHolder.setAvailableTextTracks(tracks as List<Track.TextTrack>)
        }.addTo(disposables)
    }

    override fun initialize(useHlsManifestLabels: Boolean) {
        // Repeated calls return early, so the base setup runs once.
        if (isInitialized) return
        super.initialize(useHlsManifestLabels)
    }

    private fun selectTrackCast(track: Track) {
        castInteractor.setCaptionTrack(track.language, track.getCastRole(), track.additionalProperties)
    }

    private fun selectTrackLocal(track: Track) {
        // The renderer is re-enabled here because disableTrack turns it off in local mode.
        exoPlayerTrackSelector.setPreferredCaptionsTrack(track as Track.TextTrack)
        exoPlayerTrackSelector.enableTextTrackRenderer(true)
    }

    override val castSelectedTrackObservable: Observable<CastTrack>
        get() = castInteractor.observeSelectedCaptionTrack

    override val castTracksObservable: Observable<List<CastTrack>>
        get() = castInteractor.observeAvailableCaptionTracks

    /**
     * True when captions are off and a forced track exists, e.g. switching to audio that has a
     * matching forced track.
     */
    private fun shouldSelectForcedTrackWhenDisabled(forcedTrack: Track?): Boolean {
        val selectedTrack = selectedTrack.value?.track
        return selectedTrack == null && forcedTrack != null
    }

    /**
     * True only when a forced track is showing and a different forced track is offered, e.g.
     * switching audio from English to French replaces forced English with forced French.
     */
    private fun shouldSelectForcedTrackWhenEnabled(forcedTrack: Track?): Boolean {
        val selectedTrack = selectedTrack.value?.track
        return selectedTrack != null &&
                selectedTrack.getRole() == Track.TextTrackRole.FORCED &&
                forcedTrack?.getRole() == Track.TextTrackRole.FORCED &&
                this.selectedTrack.value?.track != forcedTrack
    }

    /**
     * The end is start plus duration: a start of 10 and a duration of 30 give an end of 40. A null
     * track list stays null, and converting to a set drops equal entries.
     */
    override fun processStreamInfoPeriod(streamInfoPeriod: StreamInfo.Period): StreamInfoPeriod {
        return StreamInfoPeriod(
            streamInfoPeriod.start,
            streamInfoPeriod.start + streamInfoPeriod.duration,
            streamInfoPeriod.defaultTextTrack?.toTrack(),
            streamInfoPeriod.textTracks?.map { it.toTrack() }?.toSet()
        )
    }

    override fun selectTrack(id: String?, isUserSelection: Boolean) {
        PLogger.d("TextTrackManager - Selecting track with id $id, isUserSelection $isUserSelection")
        // An id that matches no track falls back to the forced track. For example,
        // selectTrack(null) in local mode with a forced English track selects it rather than
        // disabling captions.
        val selectedTrack = id?.let { getTrack(it) } ?: forcedTrack
        if (selectedTrack == null) {
            disableTrack(isUserSelection)
            return
        }

        // The second event is always marked non-user, so the forced track is seen as automatic.
        // When the user picks it, the stored preference and the user-selected track are cleared
        // rather than saved.
        if (selectedTrack.getRole() == Track.TextTrackRole.FORCED) {
            // A forced text track is emitted after clearing the currently selected track
            this.selectedTrack.onNext(TrackChange(null, isUserSelection = isUserSelection))
            this.selectedTrack.onNext(TrackChange(selectedTrack, isUserSelection = false))
            if (isUserSelection) {
                playerUserPreferenceManager.updateTextTrackPreference(null)
                trackSelector.setUserSelectedTrack(type, null)
            }
        } else {
            // Other roles go through onDistinctNextNotNull, and user choices are saved as the text
            // preference and the user-selected track.
            this.selectedTrack.onDistinctNextNotNull(selectedTrack, isUserSelection)
            if (isUserSelection) {
                playerUserPreferenceManager.updateTextTrackPreference(selectedTrack as Track.TextTrack)
                trackSelector.setUserSelectedTrack(type, selectedTrack)
            }
        }

        // The track is applied to the player in both branches above, after the subject has been
        // updated.
        when (mode) {
            TrackManager.Mode.LOCAL -> selectTrackLocal(selectedTrack)
            TrackManager.Mode.CAST -> selectTrackCast(selectedTrack)
        }
    }

    override fun disableTrack(isUserSelection: Boolean) {
        // Captions are published as off before the player or cast session is updated.
        selectedTrack.onNext(TrackChange(null, isUserSelection))
        if (isUserSelection) {
            playerUserPreferenceManager.updateTextTrackPreference(null)
        }
        when (mode) {
            TrackManager.Mode.LOCAL -> exoPlayerTrackSelector.enableTextTrackRenderer(false)
            // Cast has no renderer switch, so captions are cleared by sending a null language with
            // the NONE role.
            TrackManager.Mode.CAST -> castInteractor.setCaptionTrack(null, CastTrack.Role.NONE, mapOf())
        }
    }

    /**
     * The role comes only from hasAccessibilityFeatures through getDefaultTextRole.
     */
    override fun createTrack(
        language: String,
        label: String,
        hasAccessibilityFeatures: Boolean,
        additionalProperties: Map<String, String>
    ): Track.TextTrack {
        return Track.TextTrack(
            language = language,
            label = label,
            role = getDefaultTextRole(hasAccessibilityFeatures),
            additionalProperties = additionalProperties
        )
    }

    /**
     * The period's default track always gets the fixed label "default".
     */
    private fun StreamInfo.Period.Track.DefaultText.toTrack(): Track.TextTrack {
        return Track.TextTrack(
            language = language,
            label = "default",
            role = type.toRole(),
            additionalProperties = getMappedManifestAdditionalProperties()
        )
    }

    private fun StreamInfo.Period.Track.Text.toTrack(): Track.TextTrack {
        return Track.TextTrack(
            language = language,
            label = displayName,
            role = type.toRole(),
            additionalProperties = getMappedManifestAdditionalProperties()
        )
    }

    /**
     * The when is exhaustive, so a new TextType value needs a role mapping here before this
     * compiles.
     */
    private fun StreamInfo.Period.Track.TextType.toRole() = when (this) {
        StreamInfo.Period.Track.TextType.FORCED -> Track.TextTrackRole.FORCED
        StreamInfo.Period.Track.TextType.SUBTITLES -> Track.TextTrackRole.SUBTITLE
        StreamInfo.Period.Track.TextType.SUBTITLES_BURNED -> Track.TextTrackRole.SUBTITLE_BURNED
        StreamInfo.Period.Track.TextType.SDH -> Track.TextTrackRole.SDH
        StreamInfo.Period.Track.TextType.CLOSED_CAPTIONS -> Track.TextTrackRole.CLOSED_CAPTION
    }
}
