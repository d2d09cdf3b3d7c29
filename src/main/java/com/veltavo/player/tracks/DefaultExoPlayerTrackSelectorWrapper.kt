/*
 * Wraps an ExoPlayerDefaultTrackSelector behind the player's track-selector contract. Queries read
 * the selector's current parameters and mapped track info, and every change goes through
 * buildUponParameters followed by setParameters. At construction it registers for lifecycle
 * events, pushes each emission from the preferred audio and video mime-type streams into the
 * selector, and applies default parameters such as tunneling. Track lists come from flattening
 * track groups into Formats and converting each one through ExoPlayerTrackHelper. The audio and
 * caption preference setters can also add explicit TrackSelectionOverrides for multiview-tagged or
 * forced tracks, which they find by scanning the renderer's track groups.
 */
package com.veltavo.player.tracks

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelectionArray

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.exoplayer.getExtendedFormatMetadata
import com.veltavo.player.exoplayer.manifestLanguageMatches
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.VideoResolution
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

internal class DefaultExoPlayerTrackSelectorWrapper(
    private val trackSelector: ExoPlayerDefaultTrackSelector,
    private val trackHelper: ExoPlayerTrackHelper,
    preferredAudioMimeTypesHolder: ExoPlayerPreferredAudioMimeTypesHolder,
    preferredVideoMimeTypesHolder: ExoPlayerPreferredVideoMimeTypesHolder,
    lifecycleObserverManager: LifecycleObserversManager
) : ExoPlayerTrackSelectorWrapper, PlayerLifecycleObserver {

    /**
     * Holds the two mime-type subscriptions made in init and is exposed as compositeDisposable.
     * Nothing in this class disposes it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Last resolution passed to restrictVideoToResolution and reported by currentMaxResolution. It
     * stays null until that method is called.
     */
    private var maxVideoResolution: VideoResolution? = null
    /**
     * Records only what setPreferredAudioCodecs last set. Mime types arriving from the audio
     * holder's stream reach the selector but are not recorded here.
     */
    private var preferredAudioCodecs: MutableList<String> = mutableListOf()
    /**
     * Updated by setPreferredVideoCodecs, which both the video mime-type stream and
     * restrictVideoToLowestProtectionRequirements call.
     */
    private var preferredVideoCodecs: MutableList<String> = mutableListOf()

    init {
        lifecycleObserverManager.addObserver(this)
        // Each emitted array replaces the selector's preferred audio mime types unless the
        // recorded list is exactly one AAC entry. After
        // setPreferredAudioCodecs(listOf(AUDIO_AAC)), later emissions are only logged. A recorded
        // list of AAC plus any other type lets them through.
        preferredAudioMimeTypesHolder.preferredAudioMimeTypesObservable
            .subscribe { preferredAudioMimeTypes ->
                if (preferredAudioCodecs.size == 1 && preferredAudioCodecs.contains(MimeTypes.AUDIO_AAC)) {
                    PLogger.d("Ignoring audio mime preference change. Audio already restricted to AAC.")
                } else {
                    trackSelector.buildUponParameters()
                        .setPreferredAudioMimeTypes(*preferredAudioMimeTypes)
                        .also { trackSelector.setParameters(it) }
                }
            }.addTo(disposables)

        // Video preferences go through setPreferredVideoCodecs, so they also update the recorded
        // list and have no guard like the audio one.
        preferredVideoMimeTypesHolder.preferredVideoMimeTypes.subscribe { preferredVideoMimeTypes ->
            setPreferredVideoCodecs(preferredVideoMimeTypes)
        }.addTo(disposables)

        // Runs last in init, and because it builds on the current parameters it keeps any mime
        // types the subscriptions have already pushed.
        applyDefaultTrackSelectionParameters()
    }

    /**
     * Returns false both when the audio renderer is disabled and when no audio renderer is mapped
     * yet.
     */
    override fun audioEnabled(): Boolean =
        getRendererIndex(Track.Type.AUDIO)?.let { !trackSelector.parameters.getRendererDisabled(it) } ?: false

    /**
     * Only the first preferred language is reported. The result is null when the list is empty, as
     * after setPreferredAudioTrack with a track that has no language.
     */
    override fun audioPreferredLanguage(): String? =
        trackSelector.parameters.preferredAudioLanguages.firstOrNull()

    override fun captionsEnabled(): Boolean =
        getRendererIndex(Track.Type.CAPTION)?.let { !trackSelector.parameters.getRendererDisabled(it) } ?: false

    override fun captionsPreferredLanguage(): String? =
        trackSelector.parameters.preferredTextLanguages.firstOrNull()

    /**
     * Works by track type rather than renderer index, so it takes effect even before mapped track
     * info exists, unlike enableTextTrackRenderer.
     */
    override fun disableVideoTrackRenderer(isDisabled: Boolean) {
        trackSelector.buildUponParameters()
            .apply {
                setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, isDisabled)
            }
            .build()
            .also { trackSelector.setParameters(it) }
    }

    /**
     * Does nothing when no caption renderer is mapped yet, because the let yields null and
     * setParameters is skipped. Otherwise the builder itself is passed to setParameters.
     */
    override fun enableTextTrackRenderer(isEnabled: Boolean) {
        getRendererIndex(Track.Type.CAPTION)
            ?.let { renderIndex ->
                trackSelector.buildUponParameters()
                    .apply {
                        setRendererDisabled(renderIndex, !isEnabled)
                    }
            }
            ?.also { trackSelector.setParameters(it) }
    }

    override val compositeDisposable: CompositeDisposable get() = disposables

    override val currentMaxResolution: VideoResolution? get() = maxVideoResolution

    override val currentPreferredAudioCodecs: List<String> get() = preferredAudioCodecs

    override val currentPreferredVideoCodecs: List<String> get() = preferredVideoCodecs

    /**
     * Concatenates the formats of all groups in order. Identical formats in different groups are
     * all kept.
     */
    override fun getFormats(trackGroupArray: TrackGroupArray): List<Format> {
        val formats = mutableListOf<Format>()
        for (i in 0 until trackGroupArray.length) {
            formats.addAll(getFormats(trackGroupArray[i]))
        }
        return formats
    }

    override fun getFormats(trackGroup: TrackGroup): List<Format> {
        val formats = mutableListOf<Format>()
        for (j in 0 until trackGroup.length) {
            formats.add(trackGroup.getFormat(j))
        }
        return formats
    }

    /**
     * Returns the first renderer whose Media3 type equals the type trackHelper maps to. With
     * renderers [video, audio, text], AUDIO gives 1. The result is null when
     * currentMappedTrackInfo is null or no renderer matches.
     */
    override fun getRendererIndex(type: Track.Type): Int? {
        val rendererType = trackHelper.getRendererType(type)
        trackSelector.currentMappedTrackInfo?.let { mappedTrackInfo ->
            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == rendererType) {
                    return i
                }
            }
        }
        return null
    }

    override fun getSelectedTrack(
        type: Track.Type,
        trackSelectionArray: TrackSelectionArray,
        isManifestPlaylist: Boolean
    ): Track? {
        // A mapped renderer for this type ends in a NullPointerException; otherwise there is no selection.
        if (getRendererIndex(type) != null) {
            throw NullPointerException()
        }
        return null
    }

    /**
     * Within groups of the matching type, keeps only formats whose index is selected, then
     * converts the first such format across all groups. The result is null when nothing of that
     * type is selected.
     */
    override fun getSelectedTrack(type: Track.Type, tracks: Tracks, isManifestPlaylist: Boolean): Track? {
        val rendererType = trackHelper.getRendererType(type)
        return tracks.groups
            .filter { group -> group.type == rendererType }
            .map { group ->
                getFormats(group.mediaTrackGroup)
                    .filterIndexed { index, _ -> group.isTrackSelected(index) }
            }
            .flatten()
            .firstOrNull()
            ?.let { format -> trackHelper.convertFormatToMediaTrack(format, isManifestPlaylist) }
    }

    /**
     * Returns null when no renderer of this type is mapped or the mapped track info is absent.
     */
    override fun getTrackGroup(type: Track.Type): TrackGroupArray? =
        getRendererIndex(type)?.let { rendererIndex ->
            trackSelector.currentMappedTrackInfo?.getTrackGroups(rendererIndex)
        }

    /**
     * Includes every format mapped to the renderer, selected or not. distinct drops formats that
     * convert to equal Track values.
     */
    override fun getTracks(type: Track.Type, useManifestLabels: Boolean): List<Track> =
        getTrackGroup(type)?.let { trackGroups ->
            getFormats(trackGroups)
                .map { format -> trackHelper.convertFormatToMediaTrack(format, useManifestLabels) }
                .distinct()
        } ?: emptyList()

    /**
     * Same approach, but read from a Tracks snapshot instead of mapped track info. toSet keeps
     * first-seen order.
     */
    override fun getTracks(
        type: Track.Type,
        tracks: Tracks,
        isManifestPlaylist: Boolean
    ): Set<Track> {
        val rendererType = trackHelper.getRendererType(type)
        return tracks.groups
            .filter { group -> group.type == rendererType }
            .map { group -> getFormats(group.mediaTrackGroup) }
            .flatten()
            .map { format -> trackHelper.convertFormatToMediaTrack(format, isManifestPlaylist) }
            .distinct()
            .toSet()
    }

    /**
     * Caps the resolution first, then makes H.264 the only preferred video mime type. Both go
     * through the setters, so currentMaxResolution and currentPreferredVideoCodecs reflect them.
     */
    override fun restrictVideoToLowestProtectionRequirements() {
        val sdResolution = VideoResolution.SD
        PLogger.d(
            "Restricting video codec to AVC and max " +
                "resolution to SD (${sdResolution.width} x ${sdResolution.height})."
        )
        restrictVideoToResolution(sdResolution)
        setPreferredVideoCodecs(listOf(MimeTypes.VIDEO_H264))
    }

    override fun restrictVideoToResolution(videoResolution: VideoResolution) {
        PLogger.d("Restricting video max resolution to $videoResolution (${videoResolution.width} x ${videoResolution.height}).")
        // Recorded before the selector update and kept even if setMaxVideoSize changes nothing.
        maxVideoResolution = videoResolution
        trackSelector.buildUponParameters()
            .setMaxVideoSize(videoResolution.width, videoResolution.height)
            .also { trackSelector.setParameters(it) }
    }

    /**
     * Replaces the preferred mime types in the selector and the recorded list. A single AAC entry
     * makes the init subscription ignore later stream emissions.
     */
    override fun setPreferredAudioCodecs(mimeTypes: List<String>) {
        PLogger.d("Restricting audio codec to $mimeTypes.")
        trackSelector.buildUponParameters()
            .setPreferredAudioMimeTypes(*mimeTypes.toTypedArray())
            .also { trackSelector.setParameters(it) }
        preferredAudioCodecs.clear()
        preferredAudioCodecs.addAll(mimeTypes)
    }

    override fun setPreferredAudioTrack(track: Track.AudioTrack) {
        trackSelector.buildUponParameters()
            .apply {
                // When the track has no language, calling setPreferredAudioLanguages with no
                // arguments clears the language preference.
                track.language?.also { setPreferredAudioLanguages(it) } ?: setPreferredAudioLanguages()
                setPreferredAudioRoleFlags(track.role.toExoPlayerRole())
                // Drops existing audio overrides first, so a previous multiview choice does not
                // persist when a different track is chosen.
                clearOverridesOfType(C.TRACK_TYPE_AUDIO)

                // Only tracks carrying the multiview track-tag property get explicit overrides.
                // Other tracks rely on the language and role preferences alone.
                val trackTagValue =
                    track.additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] as String?
                if (trackTagValue != null) {
                    addMultiviewTrackTagOverrides(this, Track.Type.AUDIO, track, trackTagValue)
                }
            }
            .also { trackSelector.setParameters(it) }
    }

    override fun setPreferredCaptionsTrack(track: Track.TextTrack) {
        trackSelector.buildUponParameters()
            .apply {
                // Allows a text track with undetermined language to be selected when no preferred
                // language matches.
                setSelectUndeterminedTextLanguage(true)
                track.language?.also { setPreferredTextLanguages(it) } ?: setPreferredTextLanguages()
                setPreferredTextRoleFlags(track.role.toExoPlayerRole())
                setForceHighestSupportedBitrate(false)
                // Clears earlier text overrides so only the ones added below apply.
                clearOverridesOfType(C.TRACK_TYPE_TEXT)

                val trackTagValue =
                    track.additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] as String?
                when {
                    trackTagValue != null ->
                        addMultiviewTrackTagOverrides(this, Track.Type.CAPTION, track, trackTagValue)
                    track.role == Track.TextTrackRole.FORCED ->
                        addForcedTextTrackOverrides(this, track)
                }
            }
            .also { trackSelector.setParameters(it) }
    }

    /**
     * Mirrors setPreferredAudioCodecs for video, with no guard on what the list may contain.
     */
    override fun setPreferredVideoCodecs(mimeTypes: List<String>) {
        PLogger.d("Restricting video codec to $mimeTypes.")
        trackSelector.buildUponParameters()
            .setPreferredVideoMimeTypes(*mimeTypes.toTypedArray())
            .also { trackSelector.setParameters(it) }
        preferredVideoCodecs.clear()
        preferredVideoCodecs.addAll(mimeTypes)
    }

    override fun disableTunneling() {
        PLogger.d("Disabling tunneling.")
        // Only affects parameters built from now on. The init default is the only place in this
        // class that enables tunneling.
        trackSelector.buildUponParameters()
            .setTunnelingEnabled(false)
            .also { trackSelector.setParameters(it) }
    }

    /**
     * The lifecycle overrides only forward to PlayerLifecycleObserver's implementations, picked by
     * the super<PlayerLifecycleObserver> qualifier.
     */
    override fun observeLifecycleEvent(
        commandsObservable: Observable<LifecycleEvent>,
        lifecycleObserverManager: LifecycleObserversManager
    ) {
        super<PlayerLifecycleObserver>.observeLifecycleEvent(commandsObservable, lifecycleObserverManager)
    }

    override fun onBackgroundEntered(event: LifecycleEvent.BackgroundEntered) {
        super<PlayerLifecycleObserver>.onBackgroundEntered(event)
    }

    override fun onForegroundEntered(event: LifecycleEvent.ForegroundEntered) {
        super<PlayerLifecycleObserver>.onForegroundEntered(event)
    }

    override fun onPause(event: LifecycleEvent.OnPause) {
        super<PlayerLifecycleObserver>.onPause(event)
    }

    override fun onResume(event: LifecycleEvent.OnResume) {
        super<PlayerLifecycleObserver>.onResume(event)
    }

    override fun onStart(event: LifecycleEvent.OnStart) {
        super<PlayerLifecycleObserver>.onStart(event)
    }

    override fun onStop(event: LifecycleEvent.OnStop) {
        super<PlayerLifecycleObserver>.onStop(event)
    }

    override fun onDestroy(event: LifecycleEvent.OnDestroy) {
        super<PlayerLifecycleObserver>.onDestroy(event)
    }

    /**
     * Walks every format in the renderer's groups and adds an override for each one whose role,
     * manifest language and track tag all match the requested track. An override replaces any
     * earlier one for the same TrackGroup, so within one group the last match wins. Audio
     * candidates also pass the codec check in addOverrideBasedOnExoPlayerTrackSelection.
     */
    private fun addMultiviewTrackTagOverrides(
        builder: DefaultTrackSelector.Parameters.Builder,
        trackType: Track.Type,
        track: Track,
        trackTag: String,
    ) {
        getTrackGroup(trackType)?.also { trackGroupArray ->
            var i = 0
            val trackGroupArraySize: Int = trackGroupArray.length
            while (i < trackGroupArraySize) {
                val trackGroup = trackGroupArray[i]
                var i2 = 0
                val trackGroupLength: Int = trackGroup.length
                while (i2 < trackGroupLength) {
                    val format = trackGroup.getFormat(i2)
                    val roleMatches = when (track) {
                        is Track.AudioTrack -> format.audioRole == track.role
                        is Track.TextTrack -> format.textRole == track.role
                    }
                    // Null when the format has no extended metadata or no tag, and null never
                    // equals the non-null trackTag.
                    val formatTrackTag =
                        format.getExtendedFormatMetadata()?.additionalProperties
                            ?.get("urn:wbd:supplemental-property:multiview:track-tag")

                    if (roleMatches) {
                        if (format.manifestLanguageMatches(track.language)) {
                            if (formatTrackTag == trackTag) {
                                // The override pins the single track at index i2 of this group.
                                val forceHighest = TrackSelectionOverride(trackGroup, i2)
                                if (trackType == Track.Type.AUDIO) {
                                    addOverrideBasedOnExoPlayerTrackSelection(
                                        builder,
                                        format,
                                        forceHighest
                                    )
                                } else {
                                    builder.addOverride(forceHighest)
                                }
                            }
                        }
                    }
                    i2++
                }
                i++
            }
        }
    }

    /**
     * Overrides forced-selection caption formats whose manifest language matches the preferred
     * track's, across all caption groups. As with addOverride elsewhere, a later match in the same
     * group replaces an earlier one.
     */
    private fun addForcedTextTrackOverrides(
        builder: DefaultTrackSelector.Parameters.Builder,
        preferredTrack: Track.TextTrack
    ) {
        getTrackGroup(Track.Type.CAPTION)?.also { trackGroupArray ->
            var i = 0
            val trackGroupArraySize: Int = trackGroupArray.length
            while (i < trackGroupArraySize) {
                val trackGroup = trackGroupArray[i]
                var i2 = 0
                val trackGroupLength: Int = trackGroup.length
                while (i2 < trackGroupLength) {
                    val format = trackGroup.getFormat(i2)
                    val isForcedRole = format.isForcedSelection

                    if (isForcedRole && format.manifestLanguageMatches(
                            preferredTrack.language
                        )
                    ) {
                        val forceHighest = TrackSelectionOverride(trackGroup, i2)
                        builder.addOverride(forceHighest)
                    }
                    i2++
                }
                i++
            }
        }
    }

    /**
     * Adds the audio override only when the currently selected audio group has a format with the
     * candidate's sample mime type. For example, if the selected group holds only AAC, an E-AC-3
     * candidate adds nothing. With no current selection, the override is added unconditionally.
     */
    private fun addOverrideBasedOnExoPlayerTrackSelection(
        builder: DefaultTrackSelector.Parameters.Builder,
        format: Format,
        forceHighest: TrackSelectionOverride
    ) {
        val selectedAudioTrackGroup = trackSelector.selectedAudioTrackGroup

        if (selectedAudioTrackGroup != null) {
            var index = 0
            val trackGroupLength = selectedAudioTrackGroup.length
            while (index < trackGroupLength) {

                val preferredTrackFormat: Format = selectedAudioTrackGroup.getFormat(index)
                if (preferredTrackFormat.sampleMimeType == format.sampleMimeType) {
                    builder.addOverride(forceHighest)
                    // Stops at the first matching format so the override is added once.
                    break
                }

                index++
            }
        } else {
            builder.addOverride(forceHighest)
        }
    }

    /**
     * Tunneling is turned on here only when the feature flag is set. Otherwise the parameters are
     * set back unchanged.
     */
    private fun applyDefaultTrackSelectionParameters() {
        trackSelector.buildUponParameters().also { parameters ->
            if (shouldEnableTunneling()) {
                PLogger.d("Enabling MediaCodec tunneling on ExoPlayer.")
                parameters.setTunnelingEnabled(true)
            }
            trackSelector.setParameters(parameters)
        }
    }

    /**
     * Read only during init, so a later flag change does not affect an existing instance.
     */
    private fun shouldEnableTunneling(): Boolean = FeatureConfigProvider.isExoPlayerTunnelingEnabled
}
