/*
 * Wraps one ExoPlayer taken from this player's Koin scope and drives it from the rest of the
 * player. It builds the view tree: a video surface inside an aspect-ratio layout, a subtitle view
 * inside safe-zone layouts, and a black shutter on top. The init block subscribes to event streams
 * that stop playback on unhandled errors, map timed metadata from each manifest, and react to
 * video size, resize-mode and view-size changes. load sets the stream info, creates the player if
 * none exists, and prepares it. Seeks go through seekInitiate to the SeekMediator or straight to
 * seekTo, and position queries convert between stream, content and window time, using the cast
 * position while casting. playbackDurationProvider is lateinit and set by the first
 * initializePlayer, so duration, live-edge, UTC and skip-to-end calls before the first load throw.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.CaptioningManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView

import com.veltavo.player.R
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.cast.data.PlayerPositionProvider
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.POSITION_UNSET
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PinchToZoomVideoResizeMode
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.core.SurfaceType
import com.veltavo.player.common.core.VideoResizeMode
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.common.models.isDVREnabled
import com.veltavo.player.config.PlayerInternalConfigManager
import com.veltavo.player.datasource.CdnFallbackStateWriter
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.manifest.metadata.ExoPlayerManifestMetadataProvider
import com.veltavo.player.manifest.metadata.PdtMetadataHandler
import com.veltavo.player.manifest.metadata.PdtMetadataHandlerFactory
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import com.veltavo.player.mediasession.MediaSessionWrapper
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.tracks.SubtitleViewHandler
import com.veltavo.player.utils.AudioFocusHandler
import com.veltavo.player.utils.ClosedCaptionsManagerWrapper
import com.veltavo.player.utils.PlayerTimeUtilities
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.playback.PlaybackStoppedUseCase
import com.veltavo.player.videoplayer.MediaSourceInfo

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlin.math.min

import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Besides wrapping the player, it registers itself as a Player.Listener to receive cues and
 * playback-state changes. As SubtitleViewHandler it lets callers hide subtitles, and as
 * ManifestRetryDelayProvider it exposes the manifest's minimum update period and its own
 * disposables.
 */
class ExoPlayerWrapper(
    private val playerId: PlayerId,
    private val exoPlayerEventHandler: ExoPlayerEventHandler,
    private val seekMediator: SeekMediator,
    private val castInteractor: CastInteractor,
    private val playerTimeConversionUtil: PlayerTimeConversionUtil,
    private val playbackStoppedUseCase: PlaybackStoppedUseCase,
    private val mediaSessionWrapper: MediaSessionWrapper,
    private val eventConsumer: EventConsumer,
    private val eventPublisher: EventPublisher,
    private val exoPlayerAnalyticsListenerRegistry: ExoPlayerAnalyticsListenerRegistry,
    private val closedCaptionsManagerWrapper: ClosedCaptionsManagerWrapper,
    private val safeZoneConfigObservable: Observable<SafeZoneConfig>?,
    private val cdnFallbackStateWriter: CdnFallbackStateWriter
) : PlayerPositionProvider, PlayerLifecycleObserver, Player.Listener, SubtitleViewHandler,
    ManifestRetryDelayProvider {

    /**
     * Resolved lazily from this player's Koin scope on first access, with synchronized
     * initialisation; the same holds for audioFocusHandler, playheadDataProvider and
     * exoPlayerTimelineDataProvider.
     */
    private val exoPlayerAudioListener: ExoPlayerAudioListener by Di.koin()
        .getScope(Di.toPlayerScopeId(playerId))
        .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }
    private val audioFocusHandler: AudioFocusHandler by Di.koin()
        .getScope(Di.toPlayerScopeId(playerId))
        .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }
    private val playheadDataProvider: PlayheadDataProvider by Di.koin()
        .getScope(Di.toPlayerScopeId(playerId))
        .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }
    /**
     * Unlike the lazy delegates, both factories are fetched when the wrapper is constructed, so
     * the player scope must already exist at that point.
     */
    private val pdtMetadataHandlerFactory =
        Di.koin().getScope(Di.toPlayerScopeId(playerId))
            .get<PdtMetadataHandlerFactory> { emptyParametersHolder() }
    private val timedMetadataHandlerFactory =
        Di.koin().getScope(Di.toPlayerScopeId(playerId))
            .get<TimedMetadataHandlerFactory> { emptyParametersHolder() }
    private val exoPlayerTimelineDataProvider: ExoPlayerTimelineDataProvider by Di.koin()
        .getScope(Di.toPlayerScopeId(playerId))
        .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    /**
     * Holds the init subscriptions plus those added later for safe-zone and pinch-to-zoom events,
     * and is handed out through compositeDisposable.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept so reloadWithFallbackManifest can rebuild the source from the same item.
     */
    private var mediaItem: MediaItem? = null
    /**
     * Written only through setStreamInfo, which rebuilds pdtMetadataHandler at the same time, so
     * the two always match the same representation type.
     */
    private var streamInfo: StreamInfo? = null
    /**
     * Set from the manifest on each processed timeline update. It is null until then, or when the
     * manifest has no value, and is served through manifestMinimumUpdatePeriodMs.
     */
    private var manifestMinimumUpdatePeriodMsValue: Long? = null
    private var pdtMetadataHandler: PdtMetadataHandler? = null
    private var playerContainerView: ViewGroup? = null
    private var videoContainerView: AspectRatioFrameLayout? = null
    /**
     * Container resize mode read back after a resize-mode event. It stays null until the first
     * such event, and ensureVideoResizeModeForZoom reads it to know zoom was requested even after
     * the container was switched to fit.
     */
    private var videoResizeMode: Int? = null
    private var subtitleView: SubtitleView? = null
    private var surfaceView: View? = null
    /**
     * Surface size at the last buildSurfaceView or refreshSurface call; refreshSurface compares
     * against this pair to detect a resize.
     */
    private var surfaceViewOldWidth: Int? = null
    private var surfaceViewOldHeight: Int? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Only whether it is non-null matters: it marks that a timeline update arrived before any
     * manifest. It is cleared on release and after deferred processing.
     */
    private var cachedTimelineUpdatedEvent: TimelineUpdatedEvent? = null
    /**
     * Set by loadWhenReady in legacy mode and replayed by loadResolvedMedia. Nothing here clears
     * it, so a later loadResolvedMedia loads the same item again.
     */
    private var loadParams: ExoWrapperLoadParams? = null

    /**
     * Mute state and volume outlive the ExoPlayer instance; initializePlayer reapplies them to
     * each newly created player.
     */
    private var isPlayerMuted: Boolean = false
    private var playerVolume: Float = 1F
    private var isSubtitleViewHidden: Boolean = false
    private var currentSafeZoneConfig: SafeZoneConfig? = null
    /**
     * Initiator of a seek handed to the SeekMediator. seekToPlaybackPosition prefers it over its
     * own argument and then resets it to null.
     */
    private var currentSeekMediatorRequestInitiator: SeekInitiator? = null
    /**
     * POSITION_UNSET makes getPlayerPositionInContentTimeMs fall back to the ExoPlayer position
     * even while casting.
     */
    private var castPlaybackPosition: ContentTime = POSITION_UNSET
    private var castPlaybackDuration: StreamTime = StreamTime(0L)
    /**
     * While true, load returns at once, which also blocks loadWhenReady and loadResolvedMedia.
     */
    private var isReleasedOnBackground = false

    private lateinit var playbackDurationProvider: PlaybackDurationProvider

    /**
     * Media usage with movie content type, applied in setupAudioFocusHandling and updateAudioFocus
     * together with a flag that turns ExoPlayer's own focus handling on or off.
     */
    private val audioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
        .build()

    // Cumulative duration of the ad breaks of the item currently playing on the cast device
    private var totalAdsDuration = 0L

    /**
     * A BehaviorSubject replays the latest metadata to each new subscriber, and hide() keeps
     * outside code from pushing values into it.
     */
    private val metadataBehaviour: BehaviorSubject<ContentMetadata> = BehaviorSubject.create()
    internal val metadataObservable: Observable<ContentMetadata> = metadataBehaviour.hide()

    /**
     * Position inside the current period, not the window, computed by the timeline data provider
     * from the player's timeline, period index, item index and position. Returns 0 with no player
     * or an empty timeline.
     */
    private fun getCurrentPeriodPosition(): Long {
        val currentPlayer = exoPlayer
        return if (currentPlayer != null && !currentPlayer.currentTimeline.isEmpty) {
            exoPlayerTimelineDataProvider.getPeriodPositionData(
                currentTimeline = currentPlayer.currentTimeline,
                defaultPeriodIndex = currentPlayer.currentPeriodIndex,
                defaultWindowIndex = currentPlayer.currentMediaItemIndex,
                pos = currentPlayer.currentPosition
            ).positionInPeriodMs
        } else {
            0L
        }
    }

    /**
     * Returns the current program date time in milliseconds,
     * or null if it cannot be determined.
     */
    fun getCurrentProgramDateTimeMs(
        manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata? = getManifestMetadata()
    ): Long? {
        // Example: for HLS with an initial PDT of 10,000 and a period position of 2,500 this
        // returns 12,500. Other types add the period position to the PDT of the current period
        // start instead. Either way the result is null when the handler yields no PDT.
        return when (streamInfo?.mediaRepresentationType) {
            MediaRepresentationType.HLS ->
                getInitialProgramDateTimeMs(
                    manifestMetadata
                )?.let { it + getCurrentPeriodPosition() }
            else ->
                getProgramDateTimeForCurrentPeriodStartMs(
                    manifestMetadata
                )?.let { it + getCurrentPeriodPosition() }
        }
    }

    /**
     * Reports the last value stored by processTimelineUpdatedEvent; it stays null until a manifest
     * with a value is processed.
     */
    override val manifestMinimumUpdatePeriodMs: Long?
        get() = manifestMinimumUpdatePeriodMsValue

    override val compositeDisposable: CompositeDisposable
        get() = disposables

    /**
     * Both dimensions read 0 when no container view has been built or set.
     */
    val playerContainerWidth: Int
        get() = playerContainerView?.width ?: 0

    val playerContainerHeight: Int
        get() = playerContainerView?.height ?: 0

    val isMuted: Boolean
        get() = isPlayerMuted

    init {
        // No observeOn here, so cast events are handled on whatever thread emits them.
        disposables.add(castInteractor.observeCastEvents().subscribe(::handleCastEvents))
        // Error events not yet marked handled stop the player on the main thread. The other
        // subscriptions below run on the emitting thread.
        disposables.add(
            eventConsumer.playbackStateEventsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    it is PlaybackStateEvent.ErrorEvent && !it.isHandled
                }
                .subscribe { stop() }
        )
        disposables.add(eventConsumer.timelineUpdateObservable.subscribe(::handleTimelineUpdatedEvent))
        disposables.add(eventConsumer.videoRendererEventObservable.subscribe(::handleVideoSizeChangeEvent))
        disposables.add(
            eventConsumer.videoResizeModeChangedEventObservable.subscribe(
                ::handleVideoResizeModeChangeEvent
            )
        )
        disposables.add(
            eventConsumer.playerVideoViewSizeChangedEventObservable.subscribe {
                onVideoViewSizeChangeEvent()
            }
        )
    }

    /**
     * With release true, the old player is torn down so initializePlayer creates a new one. With
     * release false, the existing player is kept and only given the new source and prepared again.
     */
    fun load(
        mediaItem: MediaItem,
        playWhenReady: Boolean = true,
        release: Boolean = true,
        initialPlaybackPosition: PlaybackPosition? = null
    ) {
        PLogger.d("load(mediaItem: $mediaItem, playWhenReady: $playWhenReady, release: $release, initialPlaybackPosition: $initialPlaybackPosition)")
        if (isReleasedOnBackground) {
            return
        }
        // Clears any cue left over from the previous content before the new item starts.
        hideSubtitleViewUntilNextCue()
        if (release) {
            releasePlayer()
        }
        // Checked after releasePlayer, so a released scope still leaves the old player torn down
        // and nothing new loaded.
        if (Di.isScopeReleased(Di.toPlayerScopeId(playerId))) {
            PLogger.w(LOG_TAG, "DI has been released unexpectedly, will NOT play the content.")
            return
        }
        this.mediaItem = mediaItem
        // setStreamInfo must run before initializePlayer, because audio-focus setup reads
        // streamInfo. The !! throws when the item has no primary stream info.
        setStreamInfo(mediaItem.getStreamInfo(StreamInfo.Type.PRIMARY))
        initializePlayer(mediaItem, streamInfo!!, initialPlaybackPosition)
        // Applied after prepare; when the player was not created, for example during casting, this
        // does nothing.
        setPlayWhenReady(playWhenReady)
    }

    /**
     * In legacy adtech plugin mode the load is only recorded here and happens later through
     * loadResolvedMedia; otherwise it loads at once without an initial position.
     */
    fun loadWhenReady(
        mediaItem: MediaItem,
        playWhenReady: Boolean = true,
        release: Boolean = true
    ) {
        PLogger.d("loadWhenReady(mediaItem: $mediaItem, playWhenReady: $playWhenReady, release: $release)")
        if (PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled) {
            setLoadParams(ExoWrapperLoadParams(mediaItem, playWhenReady, release))
        } else {
            load(mediaItem, playWhenReady, release)
        }
    }

    fun loadResolvedMedia(initialPlaybackPosition: PlaybackPosition? = null) {
        PLogger.d("loadResolvedMedia, initialPlaybackPosition: $initialPlaybackPosition")
        // Does nothing until loadWhenReady has stored parameters; the caller's initial position
        // overrides the item's own.
        loadParams?.let { load(it.mediaItem, it.playWhenReady, it.release, initialPlaybackPosition) }
    }

    /**
     * positionToReload is in stream time (ms) and is applied after prepare. With no player both
     * calls do nothing.
     */
    fun rePreparePlayer(positionToReload: Long? = null) {
        exoPlayer?.prepare()
        positionToReload?.run {
            exoPlayer?.seekTo(this)
        }
    }

    fun rePreparePlayerForMediaCodecErrorRecovery() {
        val player = exoPlayer ?: return
        player.prepare()
        // Resumes 100 ms past the current position; for example, 30,000 becomes 30,100.
        player.seekTo(player.currentPosition + ERROR_RECOVERY_POSITION_OFFSET)
    }

    /**
     * With no player it logs a warning and still runs the remaining steps. Nulling exoPlayer is
     * what makes the next initializePlayer create a fresh instance, and dropping the cached
     * timeline event keeps it from being processed against the new player.
     */
    fun releasePlayer() {
        val player = exoPlayer
        if (player != null) {
            exoPlayerAnalyticsListenerRegistry.stopListening(player)
        } else {
            PLogger.w(
                LOG_TAG,
                "Player instance is null, releasePlayer() API call couldn't perform safely"
            )
        }
        mediaSessionWrapper.release()
        exoPlayer?.removeListener(exoPlayerEventHandler)
        exoPlayer?.removeListener(this)
        exoPlayerAudioListener.release()
        exoPlayer?.removeListener(exoPlayerAudioListener)
        exoPlayer?.release()
        exoPlayer = null
        cachedTimelineUpdatedEvent = null
        playbackStoppedUseCase.onPlayerReleased()
        hideSubtitleViewUntilNextCue()
    }

    fun reloadWithFallbackManifest(): Boolean {
        val currentMediaItem = mediaItem
        if (currentMediaItem != null) {
            // The stream info is replaced before the null check. When the item has no fallback,
            // streamInfo is left null and the PDT handler is rebuilt for OTHER.
            setStreamInfo(currentMediaItem.getStreamInfo(StreamInfo.Type.FALLBACK))
            val fallbackStreamInfo = streamInfo
            if (fallbackStreamInfo != null) {
                // The current player is reused, not released, and is prepared again with the
                // fallback source unless casting.
                initializePlayer(currentMediaItem, fallbackStreamInfo)
                return true
            }
            PLogger.w(
                LOG_TAG,
                "Attempting to reload with fallback manifest when no fallback is available."
            )
        } else {
            PLogger.w(
                LOG_TAG,
                "Attempting to reload with fallback manifest when no media item is loaded."
            )
        }
        return false
    }

    /**
     * Notifies the stopped use case even when there is no player to stop.
     */
    fun stop() {
        exoPlayer?.stop()
        playbackStoppedUseCase.onPlayerStopped()
    }

    /**
     * Live edge seeks to the current duration. A UTC position is made relative to the window
     * start, or to 0 when that is unknown. Any other position is converted to stream time. All
     * three branches use the mediated initiator if one is pending, and the first two need
     * playbackDurationProvider initialised.
     */
    fun seekToPlaybackPosition(
        position: PlaybackPosition,
        seekInitiator: SeekInitiator = SeekInitiator.APP
    ) {
        PLogger.d("seekToPlaybackPosition: $position")
        when (position) {
            is PlaybackPosition.LiveEdgePosition ->
                seekTo(
                    getPlayerDurationMillis().value,
                    currentSeekMediatorRequestInitiator ?: seekInitiator
                )
            is PlaybackPosition.LiveStreamPositionUtc -> {
                val seekMs = PlayerTimeUtilities.convertUtcPositionToRelativePosition(
                    position.positionInUtcMs,
                    playbackDurationProvider.windowStartTimeMs ?: 0L
                )
                seekTo(
                    seekMs,
                    currentSeekMediatorRequestInitiator ?: seekInitiator
                )
            }
            else -> {
                val positionInStreamTime =
                    playerTimeConversionUtil.getPositionInStreamTime(position, streamInfo = streamInfo)
                seekTo(
                    positionInStreamTime.value,
                    currentSeekMediatorRequestInitiator ?: seekInitiator
                )
            }
        }
        currentSeekMediatorRequestInitiator = null
    }

    /**
     * Seeks to the full stream duration in stream time, ignoring any cast duration.
     */
    fun skipToEnd(seekInitiator: SeekInitiator = SeekInitiator.APP) {
        seekTo(playbackDurationProvider.streamDuration.timeMs, seekInitiator)
    }

    /**
     * Entry point to perform seek operation.
     * [SeekRequest] contains extra information regarding the seek initiated and
     * is handed to the [SeekMediator] when it mediates seeks.
     */
    fun seekInitiate(seekRequest: SeekRequest) {
        PLogger.d(
            "seekInitiate: currentPlayheadMs in stream time: ${seekRequest.currentPlayheadMs}" +
                " requestedPlayheadMs: ${seekRequest.requestedPlayheadMs}"
        )

        // When the mediator takes the request, no seek happens here. The initiator is stored for
        // the next seekToPlaybackPosition, and while casting the cast position moves at once to
        // the requested value, read as content time.
        if (seekMediator.shouldMediate()) {
            currentSeekMediatorRequestInitiator = seekRequest.seekInitiator
            seekMediator.sendSeekRequest(seekRequest)
            updateCastPosition(ContentTime(seekRequest.requestedPlayheadMs.value))
        } else {
            seekTo(seekRequest.requestedPlayheadMs.value, seekRequest.seekInitiator)
        }
    }

    /**
     * Final step of seek operation
     */
    fun seekTo(
        positionMs: Long,
        seekInitiator: SeekInitiator
    ) {
        // The handler gets the target and the current playhead before the player moves, so
        // callbacks caused by the seek find the seeking state already set. It is told even when
        // there is no player.
        exoPlayerEventHandler.setSeeking(
            StreamTime(positionMs),
            playheadDataProvider.currentPlayheadData,
            seekInitiator
        )
        PLogger.d("seekTo stream time: $positionMs")
        exoPlayer?.seekTo(positionMs)
    }

    fun setReleasedOnBackground(isReleasedOnBackground: Boolean) {
        this.isReleasedOnBackground = isReleasedOnBackground
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        exoPlayer?.playWhenReady = playWhenReady
    }

    fun setHeadlessContainerView(headlessContainerView: ViewGroup) {
        playerContainerView = headlessContainerView
    }

    /**
     * Only acts when zoom was requested. Zoom is kept when container and video have the same
     * orientation; otherwise it falls back to fit. Example: a 1920×1080 container with a 1080×1920
     * video gets fit. A square container counts as portrait.
     */
    private fun ensureVideoResizeModeForZoom(videoWidth: Int, videoHeight: Int) {
        val containerVideoResizeMode = videoResizeMode
        if (containerVideoResizeMode != null && containerVideoResizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            playerContainerView?.let { container ->
                val isContainerViewLandscape = container.width > container.height
                val isVideoWidthLandscape = (videoWidth > videoHeight)
                if (isContainerViewLandscape == isVideoWidthLandscape) {
                    videoContainerView?.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    videoContainerView?.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    return
                }
            }
        }
    }

    fun startObservingForSafeZoneConfigChanges() {
        // Does nothing when no safe-zone observable was supplied.
        safeZoneConfigObservable?.subscribe(::onSafeZoneConfigChange)?.addTo(disposables)
    }

    fun setVolume(value: Float) {
        playerVolume = value
        // While muted, only the stored value changes, so unmute restores it later.
        if (!isPlayerMuted) exoPlayer?.volume = value
    }

    fun getVolumeChangedListener(): Observable<Float> {
        return exoPlayerAudioListener.listen()
    }

    fun mute() {
        // Volume is zeroed before the flag changes; updateAudioFocus then reads the new flag to
        // drop or request focus.
        exoPlayer?.volume = 0f
        isPlayerMuted = true
        updateAudioFocus()
    }

    fun unmute() {
        exoPlayer?.volume = playerVolume
        isPlayerMuted = false
        updateAudioFocus()
    }

    /**
     * The container reference is dropped before release so later size and resize events find no
     * view to change.
     */
    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        videoContainerView = null
        releasePlayer()
    }

    /* ------------------------------- Cast Handling --------------------------------------------- */

    private fun handleCastEvents(castEvent: CastEvent) {
        if (castEvent is CastEvent.CastPlaybackPositionUpdated) {
            PLogger.v(
                "CastPlaybackPositionUpdated pos: ${castEvent.positionMs} " +
                    "duration: ${castEvent.durationMs} " +
                    "total ad duration: $totalAdsDuration"
            )
            // Duration includes the ad breaks summed from the last playing event; for example,
            // 600,000 ms of content and 60,000 ms of ads give 660,000.
            castPlaybackDuration =
                StreamTime(castEvent.durationMs + totalAdsDuration)
            // A position of zero or below is treated as unknown, so position queries fall back to
            // the local player.
            castPlaybackPosition = if (castEvent.positionMs > 0) {
                ContentTime(castEvent.positionMs)
            } else {
                POSITION_UNSET
            }
        } else if (castEvent is CastEvent.CastPlaybackPlaying) {
            // Replaces, rather than adds to, the previous total, so each new playing event resets
            // the ad duration.
            totalAdsDuration = castEvent.adBreaks
                .sumOf { it.duration }
        } else {
            PLogger.d("handleCastEvents: Cast event $castEvent")
        }
    }

    private fun updateCastPosition(seekPosition: ContentTime) {
        if (castInteractor.isCasting()) {
            castPlaybackPosition = seekPosition
        }
    }

    /* ------------------------------- Video Render Event events ------------------------------------------------- */

    private fun handleTimelineUpdatedEvent(timelineUpdatedEvent: TimelineUpdatedEvent) {
        // The event's payload is not used: processing reads the player's current manifest, so only
        // the need to process is remembered when none is loaded yet.
        if (exoPlayer?.currentManifest != null) {
            processTimelineUpdatedEvent()
        } else {
            // Processed once a manifest is available, see onPlaybackStateChanged
            cachedTimelineUpdatedEvent = timelineUpdatedEvent
        }
    }

    /**
     * Builds a metadata provider from the current manifest, picks a timed-metadata handler for the
     * representation type (OTHER with no stream info), and maps timed metadata when both exist.
     * The minimum update period is overwritten each time, becoming null if the manifest is gone.
     */
    private fun processTimelineUpdatedEvent() {
        exoPlayer?.let { player ->
            val metadataProvider = player.currentManifest?.let { ExoPlayerManifestMetadataProvider(it) }
            timedMetadataHandlerFactory.getInstance(
                streamInfo?.mediaRepresentationType ?: MediaRepresentationType.OTHER
            )
                ?.let { handler -> metadataProvider?.getManifestDataForTimedMetadataExtraction()?.let { handler.mapTimedMetadataFromManifest(it) } }
            manifestMinimumUpdatePeriodMsValue = metadataProvider?.getMinimumUpdatePeriodMs()
        }
    }

    /**
     * Needs both a player and a PDT handler, because the handler is only built by setStreamInfo.
     */
    private fun getInitialProgramDateTimeMs(
        manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata? = getManifestMetadata()
    ): Long? =
        if (exoPlayer != null && pdtMetadataHandler != null) {
            pdtMetadataHandler?.mapInitialPdtFromManifest(manifestMetadata)
        } else null

    /**
     * Extracts PDT data for the player's current period; null with no player or before a manifest
     * is loaded.
     */
    private fun getManifestMetadata(): ExoPlayerManifestMetadataProvider.ManifestMetadata? {
        return exoPlayer?.let { player ->
            player.currentManifest?.let { manifest ->
                (ExoPlayerManifestMetadataProvider(manifest)).getManifestDataForPdtMetadataExtraction(
                    player.currentPeriodIndex
                )
            }
        }
    }

    private fun getProgramDateTimeForCurrentPeriodStartMs(
        manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?
    ): Long? {
        return exoPlayer?.let {
            pdtMetadataHandler?.mapPdtFromManifest(manifestMetadata)
        }
    }

    private fun handleVideoSizeChangeEvent(event: VideoRendererEvent) {
        // Zero sizes are skipped, which also avoids dividing by zero. Example: 1920×1080 sets a
        // ratio of about 1.78.
        if (event is VideoRendererEvent.VideoSizeChangeEvent &&
            event.videoWidth > 0 && event.videoHeight > 0
        ) {
            val (videoWidth, videoHeight) = event
            videoContainerView?.setAspectRatio(videoWidth.toFloat() / videoHeight)
            ensureVideoResizeModeForZoom(videoWidth, videoHeight)
        }
    }

    /**
     * Fit and fill set the container mode directly. Pinch-to-zoom only subscribes to pinch events,
     * and each such event adds another subscription. The mode is read back afterwards, so after a
     * pinch-to-zoom event it still holds the previous mode.
     */
    private fun handleVideoResizeModeChangeEvent(event: VideoResizeModeChangedEvent) {
        when (event.mode) {
            VideoResizeMode.RESIZE_TO_FIT -> videoContainerView?.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            VideoResizeMode.RESIZE_TO_FILL -> videoContainerView?.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            VideoResizeMode.PINCH_TO_ZOOM ->
                eventConsumer.pinchToZoomResizeModeChangeEventObservable.subscribe(
                    ::handlePinchToZoomResizeModeChangeEvent
                ).addTo(disposables)
        }
        videoResizeMode = videoContainerView?.resizeMode
    }

    /**
     * Sets the container to zoom or fit for the pinch gesture and records the result in
     * videoResizeMode like a direct mode change.
     */
    private fun handlePinchToZoomResizeModeChangeEvent(event: PinchToZoomResizeModeChangeEvent) {
        when (event.mode) {
            PinchToZoomVideoResizeMode.PINCH_TO_FILL -> videoContainerView?.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            PinchToZoomVideoResizeMode.PINCH_TO_FIT -> videoContainerView?.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        videoResizeMode = videoContainerView?.resizeMode
    }

    private fun getPositionMsIfLive(): Long? {
        // Position as the distance from the initial PDT to the current PDT; for example, initial
        // 5,000 and current 65,000 give 60,000. Returns null with a warning when either is missing
        // or current is earlier, and null without a warning when there is no manifest metadata.
        return getManifestMetadata()?.let {
            val initialProgramDateTimeMs = getInitialProgramDateTimeMs(it)
            val livePositionMs = getCurrentProgramDateTimeMs(it)
            if (livePositionMs != null && initialProgramDateTimeMs != null && initialProgramDateTimeMs <= livePositionMs) {
                livePositionMs - initialProgramDateTimeMs
            } else {
                PLogger.w(
                    LOG_TAG,
                    "Invalid Live PDT value. Initial: $initialProgramDateTimeMs Current: $livePositionMs"
                )
                null
            }
        }
    }

    /* ------------ Player assists to the Core for position related API's ------------ */

    override fun getPlayerPositionTimeMs(ignorePositionFromCast: Boolean): Long {
        // Exposes the content-time position as raw milliseconds for cast code.
        return getPlayerPositionInContentTimeMs(ignorePositionFromCast).value
    }

    fun getPlayerPositionInContentTimeMs(ignorePositionFromCast: Boolean = false): ContentTime {
        // The cast position wins only while casting, when the caller does not ignore it and when
        // it is known. Otherwise the local player position, or 0 without a player, is converted
        // from stream to content time.
        if (castInteractor.isCasting() && !ignorePositionFromCast &&
            castPlaybackPosition != POSITION_UNSET
        ) {
            PLogger.v("getPlayerPositionInContentTimeMs castPlaybackPosition: $castPlaybackPosition")
            return castPlaybackPosition
        }
        val exoPlayerPositionInContentTime =
            playerTimeConversionUtil.getPositionInContentTime(StreamTime(exoPlayer?.currentPosition ?: 0L))
        PLogger.v(
            "getPlayerPositionInContentTimeMs exoPlayer position in content time: $exoPlayerPositionInContentTime" +
                " in stream time: ${exoPlayer?.currentPosition}"
        )
        return exoPlayerPositionInContentTime
    }

    fun getPlayerPositionInStreamTimeMs(): StreamTime {
        // The PDT-based live offset is preferred, then the raw player position, then 0.
        return StreamTime(getPositionMsIfLive() ?: exoPlayer?.currentPosition ?: 0L)
    }

    /**
     * Computes the position relative to the window start from the current program date time,
     * falling back to the player's position when that is not possible.
     */
    fun getPlayerPositionInWindowTimeMs(): StreamTime {
        val livePositionMs = getManifestMetadata()?.let { getCurrentProgramDateTimeMs(it) }
        var windowStartTime: Long? = null
        if (livePositionMs != null && livePositionMs > 0) {
            val windowStartTimeMs = playbackDurationProvider.windowStartTimeMs
            if (::playbackDurationProvider.isInitialized) {
                windowStartTime = windowStartTimeMs
            }
            // The window start must be positive and not later than the live PDT; for example, PDT
            // 100,000 and start 40,000 give 60,000. Any other case logs a warning and falls back
            // to the player position.
            if (windowStartTime != null && windowStartTime in 1..livePositionMs) {
                return StreamTime(livePositionMs - windowStartTime)
            }
        }
        PLogger.w(
            LOG_TAG,
            "Invalid Live PDT value in getPositionInWindowTimeMs(). WindowStartTime: $windowStartTime Current: $livePositionMs"
        )
        return StreamTime(exoPlayer?.currentPosition ?: 0L)
    }

    fun getPlayerDurationMillis(): StreamTime {
        // While casting, the duration from cast events (content plus ads) is used instead of the
        // local stream duration.
        return if (castInteractor.isCasting()) {
            castPlaybackDuration
        } else {
            playbackDurationProvider.streamDuration
        }
    }

    fun getSuggestedPresentationDelayMs(): Long {
        // Zero when there is no player or no manifest yet.
        return exoPlayer?.currentManifest?.let {
            ExoPlayerManifestMetadataProvider(it).getSuggestedPresentationDelayMs()
        } ?: 0L
    }

    /* ------------------------------- Player Setup and Configuration --------------------------------------------- */

    fun buildPlayerContainerView(context: Context, surfaceType: SurfaceType): View {
        val videoSurfaceView = buildSurfaceView(context, surfaceType)
        val subtitleView = buildSubtitleView(context)
        val shutterView = buildShutterView(context)
        val videoContainerLayout = buildVideoContainerView(context, videoSurfaceView, shutterView)
        val videoContainerLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        val matchParentLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return FrameLayout(context).apply {
            addView(videoContainerLayout, 0, videoContainerLayoutParams)
            addView(subtitleView, 1, matchParentLayoutParams)
            addView(shutterView, 2, matchParentLayoutParams)
        }.also {
            playerContainerView = it
        }
    }

    fun buildSubtitleView(context: Context): View {
        // A height of 0 with weight 0.90 inside a weightSum of 1 gives the subtitles the top 90%
        // of the height; the spacer added below takes the remaining 10%.
        val subtitleLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            SUBTITLE_VIEW_WEIGHT_FOR_VERTICAL_MARGIN
        )
        // Starts hidden with the user's caption style. applySafeZoneIfNeeded later casts these
        // layout params to LinearLayout.LayoutParams, which holds because they are set here.
        val subtitleLayout = SubtitleView(context, null).apply {
            id = R.id.player_subtitles
            layoutParams = subtitleLayoutParams
            setStyle(closedCaptionsManagerWrapper.userCaptionStyle)
            setUserDefaultTextSize()
            visibility = View.GONE
            applyCueTextSize(this)
        }.also {
            subtitleView = it
        }

        // For safe zone feature Subtitles are drawn inside another LinearLayout to do not consume the whole space
        val safeZoneContainer = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                SUBTITLE_VIEW_WEIGHT_FOR_HORIZONTAL_MARGIN
            )
            orientation = LinearLayout.VERTICAL
            weightSum = 1F
            gravity = Gravity.CENTER_HORIZONTAL
            addView(subtitleLayout)
            addView(
                View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1F - SUBTITLE_VIEW_WEIGHT_FOR_VERTICAL_MARGIN
                    )
                }
            )
        }

        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
            weightSum = 1F
            gravity = Gravity.CENTER_HORIZONTAL
            addView(safeZoneContainer)
        }
    }

    /**
     * Build and pass down the correct videoSurface to Exo
     * Options for surface, provided as a parameter, include:
     * [ExoSurfaceView] or [ExoTextureView]
     * The videoSurface is kept as View and exact reference is kept as [surfaceView]
     */
    fun buildSurfaceView(context: Context, surfaceType: SurfaceType): View {
        val matchParentLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val view = when (surfaceType) {
            is SurfaceType.SurfaceView -> {
                // zOrderMediaOverlay is applied only when the surface type gives a value, leaving
                // the view's default otherwise.
                val videoSurfaceView = ExoSurfaceView(context, eventPublisher)
                val zOrderMediaOverlay = surfaceType.zOrderMediaOverlay
                if (zOrderMediaOverlay != null) {
                    videoSurfaceView.setZOrderMediaOverlay(zOrderMediaOverlay)
                }
                videoSurfaceView
            }
            is SurfaceType.TextureView -> {
                ExoTextureView(context, eventPublisher)
            }
        }.apply {
            layoutParams = matchParentLayoutParams
        }
        // The sizes recorded here are the view's current sizes, usually 0 before layout, so the
        // first real layout counts as a change in refreshSurface.
        surfaceView = view
        surfaceViewOldWidth = view.width
        surfaceViewOldHeight = surfaceView?.height
        return view
    }

    /**
     * Acts only when the size differs from the last recorded one. Only a SurfaceView gets a new
     * fixed buffer size, a relayout and rebinding to the player; a TextureView just has its new
     * size recorded.
     */
    fun refreshSurface() {
        val view = surfaceView ?: return
        if (view.height != surfaceViewOldHeight || view.width != surfaceViewOldWidth) {
            val holder: SurfaceHolder? = (view as? SurfaceView)?.holder
            if (holder != null) {
                val videoSurfaceView = view as SurfaceView
                holder.setFixedSize(videoSurfaceView.width, videoSurfaceView.height)
                view.requestLayout()
                exoPlayer?.setVideoSurfaceView(videoSurfaceView)
            }
        }
        surfaceViewOldWidth = view.width
        surfaceViewOldHeight = view.height
    }

    /**
     * Black cover over the video until the first aspect ratio is reported; it is left out of
     * accessibility.
     */
    private fun buildShutterView(context: Context): View {
        return View(context).apply {
            id = R.id.player_shutter
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
            visibility = View.VISIBLE
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    private fun buildVideoContainerView(
        context: Context,
        videoSurfaceView: View,
        shutterView: View
    ): View {
        val videoSurfaceLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The aspect-ratio listener fires on every ratio update, so the surface is re-checked each
        // time the video ratio or layout changes.
        val newVideoContainerView = AspectRatioFrameLayout(context)
            .apply {
                id = R.id.aspect_ratio_aware_video_container
                addView(videoSurfaceView, 0, videoSurfaceLayoutParams)
                // Hide the shutter once the video aspect ratio is known and refresh the surface size
                setAspectRatioListener { _, _, _ ->
                    shutterView.visibility = View.GONE
                    refreshSurface()
                }
            }
        videoContainerView = newVideoContainerView
        return newVideoContainerView
    }

    /**
     * The PDT handler is recreated on every call, for OTHER when no stream info is given.
     */
    private fun setStreamInfo(value: StreamInfo?) {
        pdtMetadataHandler = pdtMetadataHandlerFactory.create(
            streamType = value?.mediaRepresentationType ?: MediaRepresentationType.OTHER
        )
        streamInfo = value
    }

    private fun initializePlayer(
        mediaItem: MediaItem,
        streamInfo: StreamInfo,
        initialPlaybackPosition: PlaybackPosition? = null
    ) {
        // A player is created only when none exists, with the item metadata as a Koin parameter. A
        // duration provider is made for each new player and pointed at it.
        if (exoPlayer == null) {
            val metadata = mediaItem.metadata
            val player = Di.koin().getScope(Di.toPlayerScopeId(playerId))
                .get<ExoPlayer> { parametersOf(metadata) }
            exoPlayer = player
            player.apply {
                playbackDurationProvider = Di.koin().getScope(Di.toPlayerScopeId(playerId))
                    .get<PlaybackDurationProvider> { parametersOf(this) }
                playbackDurationProvider.exoPlayer = this
                // A surface built before load is attached here; built after load, it is not
                // attached to this player.
                surfaceView?.let {
                    when (it) {
                        is SurfaceView -> setVideoSurfaceView(it)
                        is TextureView -> setVideoTextureView(it)
                        else -> PLogger.e(
                            ExoPlayerWrapper::class.simpleName ?: "",
                            "SurfaceView or TextureView is required!"
                        )
                    }
                }
                addListener(this@ExoPlayerWrapper)
                setupAudioFocusHandling()
                addListener(exoPlayerEventHandler)
                exoPlayerAudioListener.initialise()
                addListener(exoPlayerAudioListener)
                exoPlayerAnalyticsListenerRegistry.startListening(this)
                // Reapplies the remembered mute state or volume to the new player; mute() also
                // updates audio focus, setVolume() does not.
                if (isPlayerMuted) {
                    mute()
                } else {
                    setVolume(playerVolume)
                }
            }
        }
        // Runs on every call, including when the player is reused, so the duration provider
        // follows the newly loaded item.
        playbackDurationProvider.isDVREnabled = mediaItem.isDVREnabled
        playbackDurationProvider.streamMode = streamInfo.streamMode
        // While casting the local player is created but not prepared.
        if (!castInteractor.isCasting()) {
            preparePlayer(mediaItem, streamInfo, initialPlaybackPosition)
        }
    }

    private fun setLoadParams(exoWrapperLoadParams: ExoWrapperLoadParams) {
        PLogger.d("setLoadParams: $exoWrapperLoadParams")
        loadParams = exoWrapperLoadParams
    }

    /**
     * Stored so a later video view size change can reapply the same margin.
     */
    private fun onSafeZoneConfigChange(safeZoneConfig: SafeZoneConfig) {
        currentSafeZoneConfig = safeZoneConfig
        applySafeZoneIfNeeded(safeZoneConfig)
    }

    private fun onVideoViewSizeChangeEvent() {
        currentSafeZoneConfig?.run {
            applySafeZoneIfNeeded(this)
        }
    }

    /**
     * Bottom margin is the container height times the percentage; for example, 1080 px at 10%
     * gives 108 px. Without a container it returns unchanged, and without a subtitle view nothing
     * happens.
     */
    private fun applySafeZoneIfNeeded(safeZoneConfig: SafeZoneConfig) {
        subtitleView?.let { view ->
            val safeZoneConstraint = view.layoutParams as LinearLayout.LayoutParams
            val bottomMarginInPixels =
                playerContainerView?.run {
                    val containerHeight = height.toFloat()
                    (containerHeight * (safeZoneConfig.bottomMarginPercentage / 100F))
                } ?: return
            safeZoneConstraint.bottomMargin = bottomMarginInPixels.toInt()
            // Reassigning the params makes the view request a new layout with the margin.
            view.layoutParams = safeZoneConstraint
            PLogger.d(
                "Safe Zone - bottomMarginPercentage: ${safeZoneConfig.bottomMarginPercentage}% - bottomMarginInPixels: $bottomMarginInPixels "
            )
        }
    }

    private fun preparePlayer(
        mediaItem: MediaItem,
        streamInfo: StreamInfo,
        initialPlaybackPosition: PlaybackPosition? = null
    ) {
        val cdnInfo = mediaItem.playable?.cdnInfo
        // The CDN info is written before the media source is resolved, and the source is built
        // with the same info.
        cdnFallbackStateWriter.setCdnInfo(cdnInfo)
        val mediaSourceInfo =
            Di.koin().getScope(Di.toPlayerScopeId(playerId))
                .get<MediaSourceInfo> { parametersOf(streamInfo, cdnInfo) }
        // The event handler, then the media session, hear of the new stream before the source is
        // set and prepared.
        exoPlayerEventHandler.onPlayerPrepare(streamInfo, mediaSourceInfo.mediaSourceDataSourceType)
        exoPlayer?.let {
            mediaSessionWrapper.init(it, mediaItem, streamInfo, seekMediator)
        }
        exoPlayer?.setMediaSource(mediaSourceInfo.mediaSource)
        exoPlayer?.prepare()
        (initialPlaybackPosition ?: mediaItem.metadata.initialPlaybackPosition).let {
            // A live-edge start is not sought here and is left to the player; any other start
            // seeks with the APP initiator after prepare.
            if (it !is PlaybackPosition.LiveEdgePosition) {
                seekToPlaybackPosition(it, SeekInitiator.APP)
            }
        }
    }

    /**
     * Channel streams use the custom handler, abandoning focus when muted and requesting it when
     * not. Other streams switch ExoPlayer's own focus handling off while muted and on when
     * unmuted.
     */
    private fun updateAudioFocus() {
        if (isSimulcastContent()) {
            if (isPlayerMuted) {
                audioFocusHandler.abandonFocus()
            } else {
                audioFocusHandler.requestFocus()
            }
        } else {
            exoPlayer?.setAudioAttributes(
                audioAttributes,
                !isPlayerMuted
            )
        }
    }

    private fun setupAudioFocusHandling() {
        val useCustomAudioFocusHandling = isSimulcastContent()
        PLogger.d("Audio focus, useCustomAudioFocusHandling $useCustomAudioFocusHandling")
        // ExoPlayer handles focus itself except for channel streams, where the custom handler
        // takes over and requests focus unless muted.
        exoPlayer?.setAudioAttributes(audioAttributes, !useCustomAudioFocusHandling)
        if (useCustomAudioFocusHandling && !isPlayerMuted) {
            audioFocusHandler.requestFocus()
        }
    }

    /**
     * Reads the current streamInfo, so it reflects whatever setStreamInfo last stored.
     */
    private fun isSimulcastContent() = streamInfo?.streamMode is StreamMode.Channel

    private fun hideSubtitleViewUntilNextCue() {
        // The next non-empty cue group makes it visible again through onCues, unless subtitles are
        // hidden.
        subtitleView?.visibility = View.GONE
    }

    // Scales the caption text with the smaller side of the player container whenever the subtitle view is resized
    private fun applyCueTextSize(subtitleView: SubtitleView) {
        // Only a change in the subtitle view's size triggers a new text size. The size is the
        // caption fraction times the container's smaller side times the user's font scale;
        // COMPLEX_UNIT_PX returns the value unchanged. Example: 1920×1080 with scale 1.5 gives
        // 1,620 times the fraction.
        subtitleView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
                playerContainerView?.let { container ->
                    val height = min(container.height, container.width)
                    val captionSize =
                        (SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * height) * getUserCaptionFontScale(v.context)
                    val captionSizeAsPixels = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, captionSize,
                        subtitleView.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
                    )

                    subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, captionSizeAsPixels)
                }
            }
        }
    }

    private fun getUserCaptionFontScale(context: Context): Float {
        // The scale is 1.0 when the captioning service is missing or captions are turned off in
        // system settings.
        val captioningManager = context.getSystemService(Context.CAPTIONING_SERVICE) as? CaptioningManager
        return if (captioningManager?.isEnabled == true) {
            captioningManager.fontScale
        } else {
            1.0f
        }
    }

    /**
     * Publishes new metadata for the current item to the observers of [metadataObservable].
     */
    fun updateUIMetaDataForCurrentItem(newMetadata: ContentMetadata) {
        metadataBehaviour.onNext(newMetadata)
    }

    /* ------------------------------- Player Events and Listeners --------------------------------------------- */

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Any state change can finish a deferred timeline update once a manifest has appeared.
        if (cachedTimelineUpdatedEvent != null && exoPlayer?.currentManifest != null) {
            processTimelineUpdatedEvent()
            cachedTimelineUpdatedEvent = null
        }
    }

    /**
     * Left empty; cues are handled by the CueGroup overload.
     */
    override fun onCues(cues: MutableList<Cue>) {
    }

    override fun onCues(cueGroup: CueGroup) {
        // While hidden, cues are not even passed to the view; setSubtitleViewHidden(false)
        // restores them from the player.
        if (!isSubtitleViewHidden) {
            subtitleView?.setCues(cueGroup.cues)
            // An empty cue group hides the view, so it only takes space while a cue is showing.
            subtitleView?.visibility =
                if (cueGroup.cues.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun setSubtitleViewHidden(hidden: Boolean) {
        isSubtitleViewHidden = hidden
        if (hidden) {
            hideSubtitleViewUntilNextCue()
        } else {
            // On unhide, the player's current cues are shown right away instead of waiting for the
            // next cue; with no player the view stays as it is.
            exoPlayer?.currentCues?.cues?.let {
                subtitleView?.setCues(it)
                subtitleView?.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Arguments of a deferred load, stored by loadWhenReady and replayed by loadResolvedMedia.
     */
    data class ExoWrapperLoadParams(
        val mediaItem: MediaItem,
        val playWhenReady: Boolean = true,
        val release: Boolean = true
    )

    companion object {
        private const val LOG_TAG = "ExoPlayerWrapper"
        private const val FIRST_NON_ZERO_POSITION_THRESHOLD = 1000L
        private const val SUBTITLE_VIEW_WEIGHT_FOR_VERTICAL_MARGIN = 0.90F
        private const val SUBTITLE_VIEW_WEIGHT_FOR_HORIZONTAL_MARGIN = 0.95F
        /**
         * Used by rePreparePlayerForMediaCodecErrorRecovery as a millisecond step past the current
         * position.
         */
        private const val ERROR_RECOVERY_POSITION_OFFSET = 100
    }
}
