/*
 * Keeps one type of player track (set by type) in sync with local ExoPlayer playback or a Cast
 * session, publishing the usable tracks on availableTracks and the chosen one on selectedTrack.
 * initialize starts the shared subscriptions and picks local or Cast mode, and later Cast session
 * events switch between those two subscription groups. Local track reports are filtered against
 * stream info periods taken from playback state events, and every non-empty track list triggers
 * automatic best-match selection through trackSelector. Subclasses supply the per-type
 * preferences, the Cast observables, period processing and track creation.
 */
package com.veltavo.player.tracks

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal abstract class TrackManagerBase(
    val type: Track.Type,
    private val exoTrackReporterContract: ExoPlayerTrackReporterContract,
    private val castInteractor: CastInteractor,
    val trackSelector: TrackSelector,
    private val trackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
    private val eventConsumer: EventConsumer,
    open val playerUserPreferenceManager: PlayerUserPreferenceManager,
) : TrackManager {

    /**
     * Period of stream info converted by processStreamInfoPeriod; for VOD the range is half-open,
     * so a position equal to endPositionMs belongs to the next period, and null tracks means
     * manifest tracks are published unfiltered.
     */
    data class StreamInfoPeriod(
        val startPositionMs: Long,
        val endPositionMs: Long,
        val defaultTrack: Track?,
        val tracks: Set<Track>?,
    )

    /**
     * Set by initialize and cleared by release.
     */
    internal var isInitialized = false
    private val logTag = javaClass.simpleName
    /**
     * Holds the subscriptions made in initialize, which last until release.
     */
    val disposables = CompositeDisposable()
    /**
     * Local and Cast groups clear each other when the mode switches, so after a switch only the
     * newly added group's ExoPlayer or Cast subscriptions stay active.
     */
    val localPlaybackDisposable = CompositeDisposable()
    val castPlaybackDisposable = CompositeDisposable()

    override var mode: TrackManager.Mode = TrackManager.Mode.LOCAL
    override val availableTracks = BehaviorSubject.create<List<Track>>()
    override val selectedTrack = BehaviorSubject.create<TrackChange>()
    private var useHlsManifestLabelsBacker = false
    override val useHlsManifestLabels: Boolean
        get() = useHlsManifestLabelsBacker

    private var lastTracksChangedEvent: ExoPlayerTrackReporterContract.TracksChangedEvent? = null
    private var streamInfo: StreamInfo? = null
    private var streamInfoPeriods: List<StreamInfoPeriod>? = null
    private var currentStreamInfoPeriod: StreamInfoPeriod? = null
    /**
     * Last multiview track tag asked for through getTrack; it is reused in later matches until
     * first frame render, session end or release clears it.
     */
    private var cachedCurrentTrackTag: String? = null

    abstract fun processStreamInfoPeriod(streamInfoPeriod: StreamInfo.Period): StreamInfoPeriod

    abstract val preferredTrackLanguages: List<String>

    abstract val preferredTrackAdditionalProperties: Map<String, String>

    abstract val isAccessibilityTrackPreferred: Boolean

    abstract val isTrackEnabledPreferred: Boolean

    abstract val castSelectedTrackObservable: Observable<CastTrack>

    abstract val castTracksObservable: Observable<List<CastTrack>>

    abstract fun createTrack(
        language: String,
        label: String,
        hasAccessibilityFeatures: Boolean,
        additionalProperties: Map<String, String> = emptyMap()
    ): Track

    /**
     * Tracks whose track-tag property equals id are tried first and ranked by trackSelector; if
     * none carry that tag, the track whose own id equals id is returned instead, or null if there
     * is none.
     */
    fun getTrack(id: String): Track? {
        val streamInfoTrack = availableTracks.value?.filter {
            it.additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] == id
        }.orEmpty()

        val track = if (streamInfoTrack.isEmpty()) {
            availableTracks.value?.firstOrNull { it.id == id }
        } else {
            // Passing id as the tag also caches it in cachedCurrentTrackTag when stream info is
            // available.
            trackSelector.getBestMatch(getTrackSelectorMatchingArguments(streamInfoTrack, id))
        }
        PLogger.d("TrackManager - getTrack called for $type track with id: $id, track found: $track")
        return track
    }

    /**
     * Initializes the TrackManager
     */
    override fun initialize(useHlsManifestLabels: Boolean) {
        isInitialized = true
        PLogger.d("TrackManager - Initializing $type track manager")
        this.useHlsManifestLabelsBacker = useHlsManifestLabels

        // Starting mode depends on whether a Cast session is already running; later switches come
        // from the Cast event subscriptions below.
        if (castInteractor.isCasting()) {
            subscribeToCastPlayback()
        } else {
            subscribeToLocalPlayback()
        }
        // Every non-empty list, from local or Cast playback, runs auto-selection, so a new list
        // can override an earlier manual choice.
        availableTracks.filter {
            it.isNotEmpty()
        }.subscribe {
            onTracksAvailable(it)
        }.addTo(disposables)

        castInteractor.observeCastEvents()
            .filter {
                it is CastEvent.CastPlaybackSessionStart
            }.subscribe {
                subscribeToCastPlayback()
            }.addTo(disposables)

        castInteractor.observeCastEvents()
            .filter {
                it is CastEvent.CastSessionTerminated
            }.subscribe {
                subscribeToLocalPlayback()
            }.addTo(disposables)

        eventConsumer.playbackStateEventsObservable
            .subscribe { event ->
                when (event) {
                    is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                        // Primary stream info is loaded once playback info is resolved; a null
                        // playable leaves the current periods in place.
                        event.playable?.let { playable ->
                            updateStreamInfo(playable.getStreamInfo(StreamInfo.Type.PRIMARY))
                        }
                    }
                    is PlaybackStateEvent.FirstFrameRenderEvent -> {
                        // The tag cache resets on first frame so a new stream does not inherit the
                        // previous multiview tag.
                        cachedCurrentTrackTag = null
                        // Fallback stream info only arrives at first frame, so the track list is
                        // rebuilt at once from the last ExoPlayer report.
                        if (event.streamInfo.type == StreamInfo.Type.FALLBACK) {
                            updateStreamInfo(event.streamInfo)
                            updateAvailableTracks()
                        }
                    }
                    is PlaybackStateEvent.PlaybackSessionEndEvent -> {
                        cachedCurrentTrackTag = null
                    }
                    else -> Unit
                }
            }.addTo(disposables)
    }

    override fun observeTrackSelection(): Observable<TrackChange> = selectedTrack

    override fun release() {
        PLogger.d("TrackManager - Releasing $type track manager")
        isInitialized = false
        // clear, unlike dispose, leaves each CompositeDisposable reusable, so initialize can run
        // again after release.
        streamInfoPeriods = null
        currentStreamInfoPeriod = null
        cachedCurrentTrackTag = null
        disposables.clear()
        localPlaybackDisposable.clear()
        castPlaybackDisposable.clear()
    }

    /**
     * Subscribes to Cast Playback events
     * Clears [localPlaybackDisposable]
     * Adds new disposables.
     * Disposables are associated with [castPlaybackDisposable]
     */
    open fun subscribeToCastPlayback() {
        // Local subscriptions are cleared first so ExoPlayer reports stop overwriting Cast tracks.
        localPlaybackDisposable.clear()
        mode = TrackManager.Mode.CAST
        castTracksObservable.subscribe(
            { onCastTracksUpdated(it) },
            { onError(it) }
        ).addTo(castPlaybackDisposable)
        castSelectedTrackObservable.subscribe(
            { onCastSelectedTrackUpdated(it) },
            { onError(it) }
        ).addTo(castPlaybackDisposable)
        PLogger.d("TrackManager -  $type mode changed to CAST - subscriptions: ${castPlaybackDisposable.size()}")
    }

    /**
     * Subscribes to Local Playback events
     * Clears [castPlaybackDisposable]
     * Adds new disposables.
     * Disposables are associated with [localPlaybackDisposable]
     */
    open fun subscribeToLocalPlayback() {
        castPlaybackDisposable.clear()
        mode = TrackManager.Mode.LOCAL
        exoTrackReporterContract.tracksChangedObservable.subscribe(
            { onExoPlayerTracksChanged(it) },
            { onError(it) }
        ).addTo(localPlaybackDisposable)
        PLogger.d("TrackManager -  $type mode changed to LOCAL - subscriptions: ${localPlaybackDisposable.size()}")
    }

    /**
     * Handles Cast plays tracks updates
     */
    private fun onCastTracksUpdated(tracks: List<CastTrack>) {
        // Cast tracks that Track.fromCastTrack maps to null are dropped.
        val mappedTracks = tracks.mapNotNull { Track.fromCastTrack(it, type) }
        PLogger.d("TrackManager - Cast $type tracks updated: $mappedTracks")
        availableTracks.onNext(mappedTracks)
    }

    /**
     * Handles error in the subscriptions
     */
    private fun onError(throwable: Throwable) {
        PLogger.e(logTag, throwable)
    }

    /**
     * Handles ExoPlayer tracks updates
     */
    private fun onExoPlayerTracksChanged(tracksChangedEvent: ExoPlayerTrackReporterContract.TracksChangedEvent) {
        lastTracksChangedEvent = tracksChangedEvent
        updateAvailableTracks()
    }

    /**
     * Sets the best matching track
     */
    private fun onTracksAvailable(tracks: List<Track>) {
        PLogger.d("TrackManager - New $type tracks are available: $tracks")
        // With the track type not preferred as enabled, selectTrack gets a null id instead of a
        // best match.
        val selectedTrackId = if (isTrackEnabledPreferred) {
            val arguments = getTrackSelectorMatchingArguments(tracks)
            trackSelector.getBestMatch(arguments)
        } else {
            null
        }
        PLogger.d("TrackManager - Selecting best matching $type track: $selectedTrackId")
        selectTrack(selectedTrackId?.id, false)
    }

    /**
     * Update available tracks list
     */
    private fun updateAvailableTracks() {
        // Nothing happens until ExoPlayer has reported tracks at least once, including on the
        // fallback path at first frame.
        val lastTracksChangedEvent = lastTracksChangedEvent ?: return
        currentStreamInfoPeriod = getStreamInfoTracksForTrackChange(lastTracksChangedEvent)
        // Period default track, or null during ads or outside any period, is handed to the
        // preference manager each time.
        playerUserPreferenceManager.setStreamInfoTrackPreference(currentStreamInfoPeriod?.defaultTrack, type)
        val availableTracks = trackSelectorWrapper.getTracks(type, lastTracksChangedEvent.tracks, useHlsManifestLabels)
        // Each stream info track is kept only if some manifest track matches it, in stream info
        // order; audio tracks take the codec of the matched manifest track. If none match, an
        // empty list is published, which the filter in initialize ignores.
        val streamInfo = currentStreamInfoPeriod?.tracks?.mapNotNull { streamInfoTrack ->
            availableTracks.find {
                manifestTrackMatchesStreamInfoTrack(it, streamInfoTrack)
            }?.let { manifestTrack ->
                if (streamInfoTrack is Track.AudioTrack) {
                    streamInfoTrack.copy(audioCodec = (manifestTrack as? Track.AudioTrack)?.audioCodec)
                } else {
                    streamInfoTrack
                }
            }
        }
        // Raw manifest tracks are used only when there is no current period or it has no track
        // set.
        val tracks = streamInfo ?: availableTracks.toList()
        PLogger.d("TrackManager - ExoPlayer $type tracks updated: $tracks")
        this.availableTracks.onNext(tracks)

        // ExoPlayer's own selection is reported only without stream info; otherwise selection
        // comes from onTracksAvailable.
        if (!isStreamInfoAvailable()) {
            val selectedTrack = trackSelectorWrapper.getSelectedTrack(type, lastTracksChangedEvent.tracks, useHlsManifestLabels)
            PLogger.d("TrackManager - ExoPlayer selected track $type updated: $selectedTrack")
            this.selectedTrack.onDistinctNextNotNull(selectedTrack, false)
        }
    }

    /**
     * Handles Cast plays selected track updates
     */
    fun onCastSelectedTrackUpdated(track: CastTrack) {
        val mappedTrack = Track.fromCastTrack(track, type)
        // Only logged; the mapped track is published whether or not it is NONE.
        val isEnabled = track != CastTrack.NONE
        PLogger.d("TrackManager - Cast selected track $type updated: $mappedTrack - enabled $isEnabled")
        selectedTrack.onDistinctNextNotNull(mappedTrack, false)
    }

    private fun updateStreamInfo(streamInfo: StreamInfo?) {
        // A null stream info or null periods list clears the periods, which switches matching back
        // to V1 arguments.
        streamInfoPeriods = streamInfo?.periods?.map { processStreamInfoPeriod(it) }
        this.streamInfo = streamInfo
        playerUserPreferenceManager.updateStreamInfoAvailability(isStreamInfoAvailable())
    }

    /**
     * Helper function to obtain StreamInfo tracks for the current event
     * @return [StreamInfoPeriod] containing tracks that we need to filter the tracks from the TracksChanged event
     */
    private fun getStreamInfoTracksForTrackChange(
        tracksChangedEvent: ExoPlayerTrackReporterContract.TracksChangedEvent
    ): StreamInfoPeriod? {
        // Ad breaks get no period, so ad tracks pass through unfiltered.
        if (tracksChangedEvent.isInAd) {
            return null
        }

        // Live content ignores position and needs exactly one period; zero or several periods log
        // a warning and leave tracks unfiltered.
        if (streamInfo?.streamMode?.isLiveContent() == true) {
            return if (streamInfoPeriods?.size == 1) {
                streamInfoPeriods?.firstOrNull()
            } else {
                PLogger.w(logTag, "TrackManager - StreamInfoPeriods for live content is: ${streamInfoPeriods?.size}")
                null
            }
        }

        // Returning the first filtered period for vod only
        return streamInfoPeriods?.firstOrNull {
            // Example: periods [0, 60000) and [60000, 120000) with position 60000 select the
            // second period.
            tracksChangedEvent.contentPositionMs.timeMs in (it.startPositionMs until it.endPositionMs)
        }
    }

    /**
     * Copies a stream info track's properties, renaming the literal
     * PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY key to the track-tag key; if both keys are present,
     * whichever comes later in iteration wins.
     */
    fun StreamInfo.Period.Track.getMappedManifestAdditionalProperties(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this@getMappedManifestAdditionalProperties.additionalProperties.forEach { entry ->
                this[
                    when (entry.key) {
                        "PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY" -> "urn:wbd:supplemental-property:multiview:track-tag"
                        else -> entry.key
                    }
                ] = entry.value
            }
        }
    }

    private fun isStreamInfoAvailable(): Boolean {
        // True even for an empty periods list, in which case VOD lookup finds no period and tracks
        // stay unfiltered.
        return streamInfoPeriods != null
    }

    /**
     * With stream info, builds V2 arguments holding a synthetic preference track made from only
     * the first preferred language, or null when the list is empty. Without stream info, V1 passes
     * the whole language list.
     */
    private fun getTrackSelectorMatchingArguments(
        availableTracks: List<Track>,
        trackTag: String? = null
    ): TrackSelector.MatchingArguments {
        val preferredLanguages = preferredTrackLanguages
        val isAccessibility = isAccessibilityTrackPreferred
        return if (isStreamInfoAvailable()) {
            val preferredLanguage = preferredLanguages.firstOrNull()
            val additionalProperties = preferredTrackAdditionalProperties.toMutableMap()
            // An explicit tag replaces the cached one, and without one the cached tag still steers
            // matching. Example: after getTrack("cam2"), later automatic matches also ask for cam2
            // until the cache is cleared.
            if (trackTag != null) {
                additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] = trackTag
                cachedCurrentTrackTag = trackTag
            } else {
                cachedCurrentTrackTag?.let { cachedTag ->
                    additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] = cachedTag
                }
            }

            TrackSelector.MatchingArguments.V2(
                type,
                availableTracks,
                preferredLanguage?.let {
                    createTrack(
                        language = it,
                        label = "Saved User Preference",
                        hasAccessibilityFeatures = isAccessibility,
                        additionalProperties = additionalProperties
                    )
                }
            )
        } else {
            TrackSelector.MatchingArguments.V1(
                type,
                availableTracks,
                preferredLanguages,
                isAccessibility
            )
        }
    }

    /**
     * Manifest track matches if it equals the stream info track apart from label, or if its
     * manifest language matches that track.
     */
    private fun manifestTrackMatchesStreamInfoTrack(manifestTrack: Track, streamInfoTrack: Track): Boolean {
        return manifestTrack.equalsIgnoreLabel(streamInfoTrack) ||
            manifestTrack.manifestLanguageMatches(streamInfoTrack)
    }
}
