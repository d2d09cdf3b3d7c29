/*
 * Routes each playback control to the cast remote player while a cast session is active, and
 * otherwise drives the ExoPlayer wrapper after checking that the player's DI scope is still alive.
 * A load runs through an optional interrupt callback, then a user preference fetch, then either a
 * prefetched playable or the media item resolver. Every resolved item ends in onMediaItemResolved,
 * which applies the last observed position and the load-time autoPlay flag. Rx subscriptions made
 * in init keep the shared fields current and all live in one CompositeDisposable. Background,
 * foreground and cast events reuse that saved state to resume playback or hand it off.
 */
package com.veltavo.player

import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.POSITION_UNSET
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.core.PlaybackQuality
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.core.VideoResizeMode
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.CastPlaybackStateEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.HeadlessModeChangeEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PlaybackSessionInvalidatedReason
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.ScrubActionEvent
import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.isDVREnabled
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.config.PlayerInternalConfigManager
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.DisabledInstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.preload.PrefetchedPlayable
import com.veltavo.player.preload.PreloadManager
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.lifecycle.ContainerLifecycleManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import com.veltavo.player.volume.VolumeControls
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import io.reactivex.rxjava3.kotlin.addTo

/**
 * loadInterruptCallback, playerViewInitHandler and preloadManager may be null. Without an
 * interrupt callback, load goes straight to the preference fetch and a new load does not release
 * the ExoPlayer instance. Without a preload manager, preload does nothing and no prefetched
 * playable is ever used.
 */
class DefaultPlayer constructor(
    override val playerId: PlayerId,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val mediaItemResolver: MediaItemResolver,
    private val eventPublisher: EventPublisher,
    override val events: com.veltavo.player.common.events.EventConsumer,
    override val overlayEvents: com.veltavo.player.common.events.OverlayEventConsumer,
    private val containerLifecycleManager: ContainerLifecycleManager,
    override val trackControls: TrackControls,
    override val volumeControls: VolumeControls,
    private val castSenderController: RemotePlayer,
    private val playbackSessionIdProvider: PlaybackSessionIdProvider,
    private val playerUserPreferenceManager: PlayerUserPreferenceManager,
    private val playerTimeConversionUtil: PlayerTimeConversionUtil,
    private val loadInterruptCallback: ((ContentMetadata) -> io.reactivex.rxjava3.core.Single<LoadInterruptResult>)? = null,
    private val seekRequestFactory: SeekRequestFactory,
    private val timelineUpdateEventGenerator: TimelineUpdateEventGenerator,
    private val playerViewInitHandler: PlayerViewInitHandler? = null,
    override val playbackQuality: PlaybackQuality,
    private val preloadManager: PreloadManager?,
    private val playerStateManager: PlayerStateManager,
    private val timelineManagerController: TimelineManagerController,
    private val contentMetadataProvider: ContentMetadataProvider,
) : Player, PlayerLifecycleObserver, InstrumentedComponent {
    /**
     * Position the next resolved item starts from, initially content time 0. It is overwritten by
     * loadWithUserPreferences (from the metadata), by playback progress, by a cast session ending
     * with a known position, and by a background release after playback. prepareOrPlayMedia and
     * the cast-start handler copy it into the content metadata.
     */
    private var lastObservedPlaybackPosition: PlaybackPosition = PlaybackPosition.ContentPlaybackPosition(ContentTime(0L))
    /**
     * Set true by onBackgroundEntered and back to false by destroy and onForegroundEntered. A
     * foreground reload only happens while it is true.
     */
    var isAppInBackground = false
    /**
     * True while the latest ErrorEvent was unhandled. startNewSession clears it, and while it is
     * set onForegroundEntered neither reloads nor resumes.
     */
    private var isInErrorState = false
    /**
     * Current play intent: play() sets it true, pause() sets it false, and each load sets it from
     * its argument.
     */
    private var autoPlay = true
    /**
     * The autoPlay value of the last load, kept apart from autoPlay so prepareOrPlayMedia can
     * restore it; a pause between load and resolution is therefore overridden when the item
     * resolves.
     */
    private var autoPlayOnLoadRequest = true
    /**
     * currentMediaItem holds the item handed to ExoPlayer. contentMetadata keeps the last
     * requested metadata even after a background release clears currentMediaItem, so reload and
     * cast start still know what to play.
     */
    private var currentMediaItem: MediaItem? = null
    private var contentMetadata: ContentMetadata? = null
    private val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * Holds only the playback progress subscription, so a new load can drop it without touching
     * the subscriptions made in init.
     */
    private val positionObserverDisposables: io.reactivex.rxjava3.disposables.CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * POSITION_UNSET means no scrub is in progress; otherwise it is the content-time position the
     * scrub ticker has reached.
     */
    private var scrubbedPosition: ContentTime = POSITION_UNSET
    /**
     * Initiator recorded by skipStart and used for the final seek in skipStop, then reset to APP.
     */
    private var skipStartInitiator = SeekInitiator.APP
    private var scrubberDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Latched true by the first PlayingEvent or PausedEvent. A background release only saves the
     * playhead when it is set, and then clears it.
     */
    private var hasPlayed = false
    /**
     * Latest playback state event; while it is PlaybackCompleteEvent, play() and pause() do
     * nothing locally.
     */
    private var currentPlaybackState: PlaybackStateEvent = PlaybackStateEvent.Indeterminate()
    /**
     * Stream mode from the last first-frame event and DVR flag from the last resolution-end event;
     * together they decide whether reload jumps to the live edge.
     */
    private var streamMode: StreamMode = StreamMode.Vod
    private var isDVREnabled: Boolean = true
    /**
     * Holds the autoPlay value captured when backgrounding without release, where true means it
     * was playing; null when nothing is pending. onForegroundEntered resumes when it is true and
     * then clears it.
     */
    private var wasPausedOnEnteringBackground: Boolean? = null
    /**
     * True from the start of a player.load flow until a first frame is rendered; gates cancelling
     * that flow on stop or destroy.
     */
    private var isPendingFirstFrameAfterLoad = false

    /**
     * Each resolved item from the resolver arrives at onMediaItemResolved, and every subscription
     * here lasts until the shared composite is disposed.
     */
    init {
        (mediaItemResolver
                .resolvedMediaItemObservable
                .subscribe(this::onMediaItemResolved)).addTo(disposables)

        (events.playbackStateEventsObservable.subscribe { playbackStateEvent ->
                currentPlaybackState = playbackStateEvent
                updateHasPlayedState(playbackStateEvent)
                // FirstFrameRenderEvent updates streamMode and PlaybackInfoResolutionEndEvent
                // updates isDVREnabled; reloadWithUserPreferences reads both.
                if (playbackStateEvent is PlaybackStateEvent.FirstFrameRenderEvent) {
                    streamMode = playbackStateEvent.streamInfo.streamMode
                } else if (playbackStateEvent is PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
                    isDVREnabled = playbackStateEvent.playable.isDVREnabled()
                }
            }).addTo(disposables)

        (events
                .castRemotePlayerEventObservable
                .subscribe { castPlaybackStateEvent ->
                    when (castPlaybackStateEvent) {
                        is CastPlaybackStateEvent.CastPlaybackSessionStart -> {
                            // Hands the current content to the cast device from the locally
                            // observed position. With isCasting now true, load() skips the local
                            // session work and reaches castSenderController.load through
                            // loadPlayer, and then the local ExoPlayer is stopped. With no stored
                            // metadata, only the local stop happens.
                            contentMetadata =
                                contentMetadata?.copy(initialPlaybackPosition = lastObservedPlaybackPosition)
                            contentMetadata?.let { load(it, autoPlay) }
                            stopLocalPlayer()
                        }

                        is CastPlaybackStateEvent.CastSessionTerminated -> {
                            // Keeps the cast device's last position for the next local load when
                            // it is reported; a null position keeps the previous value. This event
                            // triggers no reload.
                            lastObservedPlaybackPosition = castPlaybackStateEvent.lastCastPositionMs?.let {
                                PlaybackPosition.ContentPlaybackPosition(ContentTime(it))
                            } ?: lastObservedPlaybackPosition
                            if (contentMetadata != null)
                                PLogger.d("ignored cast session state: $castPlaybackStateEvent")
                        }

                        else -> Unit
                    }
                }).addTo(disposables)

        containerLifecycleManager.init(this)

        (events.playbackStateEventsObservable
                .ofType(PlaybackStateEvent.ErrorEvent::class.java)
                .subscribe { event ->
                    isInErrorState = !event.isHandled
                    PLogger.i(LOG_TAG, "DefaultPlayer: isInErrorState : $isInErrorState errorCode: ${event.errorCode} error:${event.errorMessage}")
                }).addTo(disposables)

        subscribeInstrumentationListeners()
    }

    // region getters/setters
    override val compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable get() = disposables
    // endregion

    override fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        PLogger.d("load(contentMetadata Editid: ${contentMetadata.id}, autoPlay: $autoPlay)")
        var prefetchedPlayable: PrefetchedPlayable? = null
        var interruptCallback: ((ContentMetadata) -> io.reactivex.rxjava3.core.Single<LoadInterruptResult>)? = null
        // While casting, none of the local session, preload or instrumentation work runs and
        // interruptCallback stays null. The load then goes straight to loadPlayer and on to the
        // remote player.
        if (!isCasting) {
            PLogger.i(
                "DefaultPlayer", "currentMediaItem in load" +
                        "  EditId: ${(currentMediaItem?.metadata)?.id}" +
                        " Playback SessionId: ${playbackSessionIdProvider.activeSessionId}"
            )
            // A previous item is torn down first: currentMediaItem is cleared, then stop() also
            // clears contentMetadata and cancels any pending player.load flow before a new one
            // starts below.
            if (currentMediaItem != null) {
                currentMediaItem = null
                stop()
                // Release the ExoPlayer instance only when a load interrupt callback is set.
                if (loadInterruptCallback != null) {
                    exoPlayerWrapper.releasePlayer()
                }
            }
            // Consume preloaded content before creating a new session.
            prefetchedPlayable = preloadManager?.consumePrefetchedPlayable(contentMetadata.id)
            // Passing the prefetched playable makes the new session reuse its session id instead
            // of generating one.
            startNewSession(contentMetadata, prefetchedPlayable)

            // Start instrumentation for player load flow.
            // The flow shall complete when the playback starts after load, or cancel if the player is stopped
            // or released before that.
            startPlayerLoadInstrumentationFlow()
            interruptCallback = loadInterruptCallback
        }
        // With a callback, the load waits for its answer; without one, it continues directly to
        // the preference fetch.
        interruptCallback?.let {
            loadPlayerWithLoadInterruptCallback(contentMetadata, autoPlay, callback = it, prefetchedPlayable)
        } ?: loadPlayer(contentMetadata, autoPlay, prefetchedPlayable)
    }

    /**
     * Start a "player.load" flow via [InstrumentationMonitor].
     */
    private fun startPlayerLoadInstrumentationFlow() {
        // Marks the flow pending so that stopLocalPlayer and destroy cancel it if they run before
        // the first frame.
        isPendingFirstFrameAfterLoad = true
        instrumentationMonitor?.startFlow(LOG_TAG, "player.load")
    }

    /**
     * Read on every call, so each public method routes by the cast state at that moment.
     */
    private val isCasting: Boolean
        get() = castSenderController.isCasting

    override fun play() {
        if (isCasting) {
            castSenderController.play()
        } else {
            verifyPlayerAlreadyDestroyed()
            resetScrubberPosition()
            // After playback has completed, the call changes nothing locally: autoPlay and
            // playWhenReady stay as they are, though the scrub is still reset.
            if (currentPlaybackState !is PlaybackStateEvent.PlaybackCompleteEvent) {
                autoPlay = true
                exoPlayerWrapper.setPlayWhenReady(true)
            }
        }
    }

    override fun pause() {
        if (isCasting) {
            castSenderController.pause()
        } else {
            verifyPlayerAlreadyDestroyed()
            resetScrubberPosition()
            if (currentPlaybackState !is PlaybackStateEvent.PlaybackCompleteEvent) {
                // onBackgroundEntered snapshots autoPlay before calling pause(), because this line
                // turns it false.
                autoPlay = false
                exoPlayerWrapper.setPlayWhenReady(false)
            }
        }
    }

    /**
     * Re-resolves the current content with fresh user preferences. A failed preference read still
     * reloads, with null preferences, which means default tracks and unmuted.
     */
    override fun reload() {
        // Start instrumentation for player load flow.
        // The flow shall complete when the playback starts after reload, or cancel if the player is stopped
        // or released before that.
        startPlayerLoadInstrumentationFlow()
        (playerUserPreferenceManager
                .loadDefaultsFromUserPreferences()
                .subscribe(::reloadWithUserPreferences) { throwable ->
                    PLogger.e(
                        LOG_TAG, throwable,
                        "Failed to obtain latest PlayerUserPreferences in reload."
                    )
                    reloadWithUserPreferences(null)
                }).addTo(disposables)
    }

    /**
     * Locally, clearing both currentMediaItem and contentMetadata leaves reload with nothing to
     * load until the next load call.
     */
    override fun stop() {
        if (isCasting) {
            castSenderController.stop()
        } else {
            currentMediaItem = null
            contentMetadata = null
            stopLocalPlayer()
        }
    }

    /**
     * The offset is added to the current window position and passed to seekTo without clamping.
     * For example, at 60000 ms with skipDurationMs -10000 it seeks to 50000. Any scrub in progress
     * is dropped first.
     */
    override fun skip(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        if (isCasting) castSenderController.skip(skipDurationMs, seekInitiator)
        else {
            verifyPlayerAlreadyDestroyed()
            resetScrubberPosition()
            val newPositionInWindowTimeMS = exoPlayerWrapper.getPlayerPositionInWindowTimeMs().value + skipDurationMs
            seekTo(newPositionInWindowTimeMS, seekInitiator)
        }
    }

    override fun skipStart(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        // A second call during an ongoing scrub continues from the scrubbed position rather than
        // the playhead, so changing speed mid-scrub keeps the progress made so far.
        if (scrubbedPosition == POSITION_UNSET) {
            scrubbedPosition = exoPlayerWrapper.getPlayerPositionInContentTimeMs()
        }
        skipStart(skipDurationMs, scrubbedPosition, seekInitiator)
    }

    override fun skipStart(skipDurationMs: Long, initialStartPositionMs: ContentTime, seekInitiator: SeekInitiator) {
        // Recorded before the cast branch, so skipStop has the initiator in both modes.
        skipStartInitiator = seekInitiator

        if (isCasting) {
            castSenderController.skipStart(skipDurationMs, seekInitiator)
        } else {
            verifyPlayerAlreadyDestroyed()
            scrubbedPosition = initialStartPositionMs

            // Only one ticker runs at a time; the previous one is disposed before the new one
            // starts.
            scrubberDisposable?.dispose()
            // skipDurationMs is the content time covered per second of scrubbing, split across
            // SKIP_UPDATE_FREQUENCY_HZ ticks. For example, 3000 ms gives 100 ms per tick, and a
            // negative value scrubs backwards.
            val skipTicks = (skipDurationMs / SKIP_UPDATE_FREQUENCY_HZ).toLong()

            // Ticks every SKIP_UPDATE_INTERVAL_MS and updates on the main thread. The interval
            // never ends by itself; it runs until skipStop, resetScrubberPosition or another
            // skipStart disposes it.
            scrubberDisposable = io.reactivex.rxjava3.core.Observable
                .interval(SKIP_UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { onScrubTick(skipTicks) }
        }
    }

    /**
     * Moves the scrub position by one tick and clamps it to 0 through the duration; for example,
     * at 500 ms with a tick of -1000 the position becomes 0. It only publishes ScrubActionEvent;
     * the seek waits for skipStop.
     */
    internal fun onScrubTick(skipTicks: Long) {
        val playerDurationMillis = exoPlayerWrapper.getPlayerDurationMillis().value
        scrubbedPosition =
            ContentTime((scrubbedPosition.value + skipTicks).coerceIn(0L..playerDurationMillis))
        eventPublisher.publishEvent(ScrubActionEvent(scrubbedPosition))
        PLogger.d("Scrubbed position: $scrubbedPosition")
    }

    override fun skipStop(cancelled: Boolean) {
        if (isCasting) {
            castSenderController.skipStop()
        } else {
            PLogger.i("DefaultPlayer", "DefaultPlayer: skipStop()")
            verifyPlayerAlreadyDestroyed()
            // Without an active scrub there is nothing to commit.
            if (scrubbedPosition == POSITION_UNSET) return

            scrubberDisposable?.dispose()
            // A cancelled scrub discards the position. Otherwise the content-time position is
            // converted to stream time and sought with the initiator from skipStart.
            if (!cancelled) {
                seekTo(playerTimeConversionUtil.getPositionInStreamTime(scrubbedPosition).value, skipStartInitiator)
            }
            scrubbedPosition = POSITION_UNSET
            skipStartInitiator = SeekInitiator.APP
        }
    }

    override fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) {
        PLogger.d("preload(contentMetadata Edit id: ${contentMetadata.id}, preloadLevel: $preloadLevel)")
        // Nothing happens when no preload manager was supplied.
        preloadManager?.preload(contentMetadata, preloadLevel)
    }

    /**
     * A thread unsafe destroy function
     */
    override fun destroy() {
        PLogger.i("DefaultPlayer", "DefaultPlayer: destroy()")
        // The flow cancel and the legacy flag reset run before the destroyed check, so a repeated
        // destroy still performs them before throwing PlayerAlreadyDestroyedException.
        isAppInBackground = false

        // Cancel the player instrumentation flow if there are any pending ones.
        cancelPlayerLoadInstrumentationFlowIfRequired()

        // Reset Ad tech LEGACY_PLUGIN_MODE flag
        PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled = false

        verifyPlayerAlreadyDestroyed("Player is already destroyed. Player.destroy() cannot be called multiple times.")

        resetScrubberPosition()
        exoPlayerWrapper.releasePlayer()
        PlayerGlobalScope.playerManager.internal.removePlayerInstance(this)
        PlayerGlobalScope.audioFocusManager.releaseAudioFocus(playerId)
        containerLifecycleManager.onDestroy()
        playerViewInitHandler?.clear()
        playbackQuality.clear()
        preloadManager?.release()
    }

    // region internal/helpers
    private fun stopLocalPlayer() {
        // Shared by stop(), the cast hand-off and the background release, so each of them throws
        // on a destroyed player.
        verifyPlayerAlreadyDestroyed()
        resetScrubberPosition()
        exoPlayerWrapper.stop()
        // Cancel the player load instrumentation flow as the player is stopped.
        cancelPlayerLoadInstrumentationFlowIfRequired()
    }

    /**
     * Cancels an ongoing player load instrumentation flow if it is in pending state.
     */
    private fun cancelPlayerLoadInstrumentationFlowIfRequired() {
        // The flag is set by startPlayerLoadInstrumentationFlow and cleared only by the
        // first-frame subscriber in subscribeInstrumentationListeners.
        if (isPendingFirstFrameAfterLoad) {
            // Cancel the player instrumentation flow if there are any pending ones.
            instrumentationMonitor?.cancelFlow("player.load", "player is stopped/released", false)
        }
    }

    /**
     * A reload API which accepts the [PlayerUserPreferencesData] data to initialize player's Audio and Text track.
     * If [PlayerUserPreferencesData] is null, then [DefaultPlayer] is configured with default tracks.
     *
     * @param playerUserPreferencesData data class to initialize player's audio, text and muted configuration.
     */
    private fun reloadWithUserPreferences(playerUserPreferencesData: PlayerUserPreferencesData?) {
        // On the cast path, the remote player receives the preferences with the current autoPlay
        // and reloads itself; the third argument is always null here.
        if (isCasting) {

            val playerUserPreference = PlayerUserPreferencesData(
                playerUserPreferencesData?.audio,
                playerUserPreferencesData?.text,
                null,
                this@DefaultPlayer.autoPlay,
                playerUserPreferencesData?.isMuted ?: false
            )
            castSenderController.updatePlayerUserPreferencesData(playerUserPreference)
            castSenderController.reload()
        } else {
            // Prefers the resolved item's metadata and falls back to the stored request, which is
            // what remains after a background release clears currentMediaItem. If both are null,
            // as after stop(), the non-null assertion below throws.
            val contentMetadata = currentMediaItem?.metadata ?: this.contentMetadata

            // Reload never reuses a prefetched playable, so a fresh session id is generated.
            startNewSession(contentMetadata)

            // For live content without DVR, the reload targets the live edge; otherwise
            // prepareOrPlayMedia resumes from lastObservedPlaybackPosition.
            if (streamMode.isLiveContent() && !isDVREnabled) {
                lastObservedPlaybackPosition = PlaybackPosition.LiveEdgePosition
            }
            // This path skips the load interrupt callback and the preload manager and goes
            // straight to the resolver.
            loadNewContent(contentMetadata!!, playerUserPreferencesData, autoPlay)
        }
    }

    private fun verifyPlayerAlreadyDestroyed(message: String = "Player is already destroyed. Build the player before calling any Player APIs.") {
        // Destroyed state is read from the DI container: the player counts as destroyed once its
        // scope id is released.
        val playerScopeName = Di.toPlayerScopeId(playerId)
        if (Di.isScopeReleased(playerScopeName)) {
            throw PlayerAlreadyDestroyedException(message)
        }
    }

    private fun resetScrubberPosition() {
        // Stops the ticker and marks no scrub as active; a later skipStop then finds
        // POSITION_UNSET and seeks nothing.
        scrubberDisposable?.dispose()
        scrubbedPosition = POSITION_UNSET
    }

    override fun seek(position: PlaybackPosition, seekInitiator: SeekInitiator) {
        if (isCasting) {
            castSenderController.seek(position, seekInitiator)
        } else {
            verifyPlayerAlreadyDestroyed()
            resetScrubberPosition()

            // The live edge is taken as the wrapper's duration; for example, a 3600000 ms duration
            // seeks to 3600000.
            if (position is PlaybackPosition.LiveEdgePosition) {
                seekTo(exoPlayerWrapper.getPlayerDurationMillis().value, seekInitiator)
                return
            }
            // Other positions are converted into stream time before seeking.
            seekTo(playerTimeConversionUtil.getPositionInStreamTime(position).value, seekInitiator)
        }
    }

    /**
     * Combines the current stream position and the target into one request for the wrapper; the
     * initiator defaults to APP.
     */
    private fun seekTo(positionInStreamTime: Long, seekInitiator: SeekInitiator = SeekInitiator.APP) {
        val currentRequest = exoPlayerWrapper.getPlayerPositionInStreamTimeMs()
        PLogger.d("Sending a seek request for position: $positionInStreamTime")
        exoPlayerWrapper.seekInitiate(
            seekRequestFactory.create(currentRequest, StreamTime(positionInStreamTime), seekInitiator)
        )
    }

    override fun setVideoResizeMode(mode: VideoResizeMode) {
        // Only PINCH_TO_ZOOM is gated by feature config, falling back to RESIZE_TO_FIT when it is
        // off; other modes pass through, and the event is published in every case.
        val newMode = when (mode) {
            VideoResizeMode.PINCH_TO_ZOOM -> {
                val isPinchToZoomEnabled = FeatureConfigProvider.isPinchToZoomEnabled
                val finalMode = if (isPinchToZoomEnabled) mode else VideoResizeMode.RESIZE_TO_FIT
                if (!isPinchToZoomEnabled) {
                    PLogger.w("DefaultPlayer", "PINCH_TO_ZOOM is disabled via config. Defaulting to RESIZE_TO_FIT.")
                }
                finalMode
            }
            else -> mode
        }
        eventPublisher.publishEvent(VideoResizeModeChangedEvent(newMode))
    }

    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) {
        eventPublisher.publishEvent(PIPStateChangedEvent(isPipOn))
    }

    override fun setHeadlessModeEnabled(enabled: Boolean, permittedOverlayIds: List<String>) {
        eventPublisher.publishEvent(HeadlessModeChangeEvent(enabled, permittedOverlayIds))
    }

    /**
     * These lifecycle callbacks only defer to the interface's default implementations.
     */
    override fun onStart(start: LifecycleEvent.OnStart) {
        super.onStart(start)
    }

    override fun onResume(resume: LifecycleEvent.OnResume) {
        super.onResume(resume)
    }

    override fun onPause(pause: LifecycleEvent.OnPause) {
        super.onPause(pause)
    }

    override fun onStop(stop: LifecycleEvent.OnStop) {
        super.onStop(stop)
    }

    override fun onDestroy(destroy: LifecycleEvent.OnDestroy) {
        super.onDestroy(destroy)
    }

    override fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {
        isAppInBackground = true

        // Release path: the playhead is saved only if content has played, currentMediaItem is
        // cleared, and the player is stopped and released. contentMetadata is kept, so a
        // foreground reload can re-resolve it from the saved position.
        if (lifecycleEvent.lifecycleEventParam.shouldReleaseWhenBackgrounded) {
            PLogger.i("DefaultPlayer", "DefaultPlayer:onBackgroundEntered lifecycleEvent.lifecycleEventParam.shouldReleaseWhenBackgrounded")
            if (hasPlayed) {
                currentMediaItem?.let {
                    val playerPositionInContentTimeMs = exoPlayerWrapper.getPlayerPositionInContentTimeMs(true)
                    lastObservedPlaybackPosition = PlaybackPosition.ContentPlaybackPosition(playerPositionInContentTimeMs)
                }
            }
            // Cleared so that a second release before playback resumes does not replace the saved
            // position with the reset player's playhead.
            hasPlayed = false
            currentMediaItem = null
            stopLocalPlayer()
            exoPlayerWrapper.setReleasedOnBackground(true)
            exoPlayerWrapper.releasePlayer()
        } else {
            // Captured before pause() because pause() sets autoPlay to false; true means playback
            // should resume in the foreground.
            wasPausedOnEnteringBackground = autoPlay
            pause()
            PLogger.i("DefaultPlayer", "DefaultPlayer: onBackgroundEntered")
        }
    }

    override fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {
        if (!isCasting) {
            // Returning here leaves isAppInBackground and the wrapper's released-on-background
            // flag unchanged.
            if (isInErrorState) {
                PLogger.d("onForegroundEntered player is in error state, skipped reload()")
                return
            } else {
                // A reload needs both the event's resolve flag and a prior onBackgroundEntered.
                // Otherwise playback resumes only if autoPlay is set or it was playing when
                // backgrounded. For example, if it was playing when backgrounded without release,
                // true was stored, pause() cleared autoPlay, and the next branch calls play().
                if (lifecycleEvent.lifecycleEventParam.shouldResolveWhenForegrounded && isAppInBackground) {
                    PLogger.d("onForegroundEntered reload()")
                    reload()
                } else if (autoPlay || wasPausedOnEnteringBackground == true) { // play, if the Player was playing while entering in the background
                    PLogger.d("onForegroundEntered play()")
                    wasPausedOnEnteringBackground = null
                    play()
                }
            }
        }

        // Reached whether or not a cast session is active, except for the error-state return
        // above.
        isAppInBackground = false
        exoPlayerWrapper.setReleasedOnBackground(false)
        PLogger.i("DefaultPlayer", "DefaultPlayer: onForegroundEntered")
    }

    private fun updateHasPlayedState(playbackStateEvent: PlaybackStateEvent) {
        // Once set, the flag ignores further events until onBackgroundEntered clears it.
        if (!hasPlayed) {
            when (playbackStateEvent) {
                is PlaybackStateEvent.PlayingEvent,
                is PlaybackStateEvent.PausedEvent,
                -> hasPlayed = true

                else -> Unit
            }
        }
    }

    /**
     * Keeps lastObservedPlaybackPosition at the latest content playhead. The inner composite is
     * nested in disposables, so disposing the player's set also ends this subscription.
     */
    private fun listenPositionObserver() {
        (events.playbackProgressObservable
                .subscribe { event ->
                    lastObservedPlaybackPosition =
                        PlaybackPosition.ContentPlaybackPosition(event.playheadData.contentPlayheadMs)
                }).addTo(positionObserverDisposables)
        (positionObserverDisposables).addTo(disposables)
    }

    private fun loadNewContent(contentMetadata: ContentMetadata, playerUserPreferencesData: PlayerUserPreferencesData?, autoPlay: Boolean) {
        // Timeline and metadata provider are set up before resolution; the resolved item comes
        // back through resolvedMediaItemObservable into onMediaItemResolved.
        onPlaybackInfoResolutionInitiated(contentMetadata)
        (mediaItemResolver.resolveContent(contentMetadata, playerUserPreferencesData, autoPlay)).addTo(disposables)
    }

    private fun loadPrefetchedContent(contentMetadata: ContentMetadata, playable: Playable, autoPlay: Boolean) {
        // A prefetched playable bypasses the resolver. The start and end resolution states are set
        // with isPlayablePrefetched true around a direct onMediaItemResolved call, so the media
        // reaches ExoPlayer between the two.
        onPlaybackInfoResolutionInitiated(contentMetadata)
        playerStateManager.set(
            PlaybackStateEvent.PlaybackInfoResolutionStartEvent(
                contentMetadata = contentMetadata,
                autoPlay = autoPlay,
                isPlayablePrefetched = true
            )
        )
        onMediaItemResolved(MediaItem(metadata = contentMetadata, playable = playable))
        playerStateManager.set(
            PlaybackStateEvent.PlaybackInfoResolutionEndEvent(
                playable = playable,
                isPlayablePrefetched = true
            )
        )
    }

    private fun onPlaybackInfoResolutionInitiated(contentMetadata: ContentMetadata) {
        timelineManagerController.configure()
        contentMetadataProvider.updateContentMetadata(contentMetadata)
    }

    private fun onMediaItemResolved(mediaItem: MediaItem) {
        // Progress tracking resumes here, after loadWithUserPreferences cleared it for the new
        // load.
        listenPositionObserver()
        PLogger.d("media resolved Editid: ${mediaItem.metadata.id} Playback SessionId: ${playbackSessionIdProvider.activeSessionId}")
        prepareOrPlayMedia(mediaItem)
    }

    private fun startNewSession(contentMetadata: ContentMetadata?, prefetchedPlayable: PrefetchedPlayable? = null) {
        // Each session starts with a cleared timeline generator and error flag.
        timelineUpdateEventGenerator.reset()
        isInErrorState = false

        // A prefetched playable already carries a session id, which becomes the active one;
        // otherwise a new active id is generated.
        if (prefetchedPlayable != null) {
            playbackSessionIdProvider.updateSession(prefetchedPlayable.playbackSessionId, PlaybackSessionIdType.ACTIVE)
        } else {
            playbackSessionIdProvider.startNewSession(PlaybackSessionIdType.ACTIVE)
        }

        // The initiated event, with the wrapper's container size, is published only when metadata
        // is known.
        contentMetadata?.let {
            val playerContainerHeight = exoPlayerWrapper.playerContainerHeight
            val playerContainerWidth = exoPlayerWrapper.playerContainerWidth
            eventPublisher.publishEvent(PlaybackStateEvent.PlaybackInitiatedEvent(it, playerContainerWidth, playerContainerHeight))
        }
    }

    private fun prepareOrPlayMedia(mediaItem: MediaItem) {
        PLogger.d("prepareOrPlayMedia(mediaItem: EditId: ${mediaItem.metadata.id} Playback SessionId: ${playbackSessionIdProvider.activeSessionId}")

        // Restore the autoPlay flag requested at load time.
        autoPlay = autoPlayOnLoadRequest

        // Start the media from the last observed playback position.
        val metadata = mediaItem.metadata.copy(initialPlaybackPosition = lastObservedPlaybackPosition)
        // For example, load with autoPlay true followed by pause() before resolution still starts
        // playback, because autoPlay was restored from autoPlayOnLoadRequest above.
        val resolvedMediaItem = mediaItem.copy(metadata = metadata)

        currentMediaItem = resolvedMediaItem
        // currentMediaItem was just assigned, so this block always runs; MediaLoadedEvent carries
        // the metadata with the applied start position.
        currentMediaItem?.let {
            exoPlayerWrapper.loadWhenReady(resolvedMediaItem, autoPlay, false)
            eventPublisher.publishEvent(PlaybackStateEvent.MediaLoadedEvent(metadata, mediaItem.playable))
        }
    }

    private fun loadPlayer(contentMetadata: ContentMetadata, autoPlay: Boolean, prefetchedPlayable: PrefetchedPlayable?) {
        val loadDefaultsFromRemote =
            isCasting // Keep the remote player's audio and text configuration the same as the sender's
        // When casting, the preferences the manager already holds are used synchronously. Locally
        // they are reloaded asynchronously, and a failure still continues the load with null
        // preferences.
        if (loadDefaultsFromRemote) {
            loadWithUserPreferences(
                contentMetadata,
                autoPlay,
                playerUserPreferenceManager.getCurrentPlayerUserPreferencesData(),
                prefetchedPlayable
            )
        } else {
            (playerUserPreferenceManager
                    .loadDefaultsFromUserPreferences()
                    .subscribe({ preferencesData ->
                        onUserPreferencesLoaded(contentMetadata, autoPlay, prefetchedPlayable, preferencesData)
                    }, { throwable ->
                        onUserPreferencesLoadFailed(contentMetadata, autoPlay, prefetchedPlayable, throwable)
                    })).addTo(disposables)
        }
    }

    /**
     * Success callback of the preference fetch in loadPlayer; forwards the data unchanged.
     */
    internal fun onUserPreferencesLoaded(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        prefetchedPlayable: PrefetchedPlayable?,
        preferencesData: PlayerUserPreferencesData,
    ) {
        PLogger.i(
            LOG_TAG,
            "DefaultPlayer: playerUserPreferenceManager.loadDefaultsFromUserPreferences()" +
                ".subscribe: $preferencesData "
        )
        loadWithUserPreferences(
            contentMetadata,
            autoPlay,
            preferencesData,
            prefetchedPlayable
        )
    }

    /**
     * Failure callback: logs the error and continues with null preferences, which
     * loadWithUserPreferences treats as unmuted with default tracks.
     */
    internal fun onUserPreferencesLoadFailed(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        prefetchedPlayable: PrefetchedPlayable?,
        throwable: Throwable,
    ) {
        PLogger.e(
            LOG_TAG, throwable,
            "Failed to obtain latest PlayerUserPreferences."
        )
        loadWithUserPreferences(
            contentMetadata,
            autoPlay,
            null,
            prefetchedPlayable
        )
    }

    /**
     * Waits for the callback's answer before loading. An error from the Single goes to RxJava's
     * default error consumer and neither loads nor ends the player.load.interrupt flow.
     */
    private fun loadPlayerWithLoadInterruptCallback(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        callback: (ContentMetadata) -> io.reactivex.rxjava3.core.Single<LoadInterruptResult>,
        prefetchedPlayable: PrefetchedPlayable?,
    ) {
        // Start instrumentation for player load interrupt flow.
        // The flow shall complete when the load interrupt callback asks to continue loading,
        // or cancel for any other callback result.
        instrumentationMonitor?.startFlow(LOG_TAG, "player.load.interrupt")

        (callback
                .invoke(contentMetadata)
                .subscribe({ loadInterruptResult ->
                    onLoadInterruptResult(contentMetadata, autoPlay, prefetchedPlayable, loadInterruptResult)
                }, io.reactivex.rxjava3.internal.functions.Functions.ERROR_CONSUMER)).addTo(disposables)
    }

    internal fun onLoadInterruptResult(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        prefetchedPlayable: PrefetchedPlayable?,
        loadInterruptResult: LoadInterruptResult,
    ) {
        // Only CONTINUE_LOADING proceeds. Every other result cancels the interrupt flow and
        // invalidates the session with LOAD_INTERRUPTED instead of loading.
        if (loadInterruptResult == LoadInterruptResult.CONTINUE_LOADING) {
            // Complete the load interrupt flow.
            instrumentationMonitor?.completeFlow("player.load.interrupt")
            loadPlayer(contentMetadata, autoPlay, prefetchedPlayable)
        } else {
            PLogger.w(
                LOG_TAG,
                "Player load was cancelled because load interrupt callback result is " +
                    loadInterruptResult.name
            )
            instrumentationMonitor?.cancelFlow(
                "player.load.interrupt",
                loadInterruptResult.name,
                false
            )
            eventPublisher.publishEvent(
                PlaybackStateEvent.PlaybackSessionInvalidatedEvent(PlaybackSessionInvalidatedReason.LOAD_INTERRUPTED)
            )
        }
    }

    private fun loadWithUserPreferences(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        playerUserPreferencesData: PlayerUserPreferencesData?,
        prefetchedPlayable: PrefetchedPlayable?,
    ) {
        // Dispose observers on playback progress updates. These will be recreated once the
        // MediaItem is resolved.
        positionObserverDisposables.clear()
        // With the old progress subscription gone, this start position from the metadata is kept
        // until prepareOrPlayMedia applies it.
        lastObservedPlaybackPosition = contentMetadata.initialPlaybackPosition
        // Both flags take the requested value; autoPlay may change before resolution, but
        // autoPlayOnLoadRequest changes only here.
        this.autoPlay = autoPlay
        autoPlayOnLoadRequest = autoPlay
        // Stored for reload and the cast hand-off.
        this.contentMetadata = contentMetadata
        // Missing preferences mean unmuted, and mute is applied before the branch for local and
        // cast alike.
        val isMuted = playerUserPreferencesData?.isMuted ?: false

        volumeControls.setMute(isMuted)

        if (isCasting) {
            val playerUserPreference = PlayerUserPreferencesData(
                playerUserPreferencesData?.audio,
                playerUserPreferencesData?.text,
                null,
                autoPlay,
                isMuted
            )
            // Set user's preferred tracks that are to be initialized in RemotePlayer.
            castSenderController.updatePlayerUserPreferencesData(playerUserPreference)
            castSenderController.load(contentMetadata, autoPlay)
        } else {
            // Local path: fails fast on a destroyed player and drops any scrub before choosing the
            // prefetched or resolver route.
            verifyPlayerAlreadyDestroyed()
            resetScrubberPosition()
            if (prefetchedPlayable != null) {
                loadPrefetchedContent(contentMetadata, prefetchedPlayable.playable, autoPlay)
                return
            }
            loadNewContent(contentMetadata, playerUserPreferencesData, autoPlay)
        }
    }

    // endregion

    /**
     * Instrument the important events like Playback Start, Playback Errors.
     */
    private fun subscribeInstrumentationListeners() {
        // Both subscriptions are made only when a monitor is present and it is not
        // DisabledInstrumentationMonitor.
        if (instrumentationMonitor != null && instrumentationMonitor !is DisabledInstrumentationMonitor) {
            // Subscribe to the first frame render, to stop the page load flow.
            // This will track the page load duration starting from reload / load calls.
            (events.playbackStateEventsObservable
                    .filter { it is PlaybackStateEvent.FirstFrameRenderEvent }
                    .subscribe {
                        // Completes the player.load flow started by load or reload, and clears the
                        // pending flag so a later stop does not cancel it.
                        instrumentationMonitor?.completeFlow("player.load")
                        isPendingFirstFrameAfterLoad = false
                    }).addTo(disposables)

            // Subscribe to playback errors from Player to push an error to instrumentation service.
            // Stop observing for errors after playback start.
            (events.playbackStateEventsObservable
                    .takeUntil { it is PlaybackStateEvent.FirstFrameRenderEvent }
                    .filter { it is PlaybackStateEvent.ErrorEvent }
                    .subscribe {
                        (it as PlaybackStateEvent.ErrorEvent).apply {
                            // takeUntil ends this subscription at the first FirstFrameRenderEvent
                            // this player emits, so only errors before that first frame reach
                            // failFlow; handled errors are skipped.
                            if (!isHandled) {
                                instrumentationMonitor?.failFlow("player.load", exception, false)
                            }
                        }
                    }).addTo(disposables)
        }
    }

    companion object {
        private const val LOG_TAG = "DefaultPlayer"
        /**
         * 30 updates per second: 1/30 s is 0.0333 s, which inWholeMilliseconds truncates to 33 ms
         * per tick, about 30.3 ticks per second.
         */
        private const val SKIP_UPDATE_FREQUENCY_HZ = 30.0
        private const val SKIP_UPDATE_INTERVAL_S: Double = 1 / SKIP_UPDATE_FREQUENCY_HZ
        private val SKIP_UPDATE_INTERVAL_MS: Long = SKIP_UPDATE_INTERVAL_S.seconds.inWholeMilliseconds

    }
}
