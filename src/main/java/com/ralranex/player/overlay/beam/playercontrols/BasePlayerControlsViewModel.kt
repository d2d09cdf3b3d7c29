/*
 * Turns the player's event streams into calls on overridable hooks for a player controls overlay,
 * and keeps shared state that subclasses read: stream mode, timeline window, seekable range, ad
 * state, overlay visibility and current content metadata. Nothing is subscribed until
 * initEventObservers runs, and release disposes those subscriptions and releases the metadata
 * updater and visibility manager. A playback info resolution start resets the first-interaction
 * gating and broadcasts the new metadata. Timeline and progress events then fill in the window and
 * playhead fields. Emissions from the content metadata updater drive program transitions, which
 * rebroadcast metadata and recompute the progress bar bounds.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.view.KeyEvent
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.VideoResizeMode
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.playerScope
import com.veltavo.player.common.events.CastPlaybackStateEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.models.isDVREnabled
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.metadataupdater.ContentMetaDataUpdater
import com.veltavo.player.overlay.interoverlaycontract.ContentMetadataUpdatedMessage
import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.events.ContentMetadataUpdateOverlayEvent
import com.veltavo.player.ui.common.events.FullscreenChangeEvent
import com.veltavo.player.ui.common.events.OverlayFocusChangeEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ProhibitedPlaybackApisChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.PlayerTimeUtilities
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionAction
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionEvent
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.veltavo.player.common.core.ContentTime
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Each collaborator typed as nullable is used through safe calls, so passing null silently skips
 * its actions; contentMetadataProvider is resolved from the Koin player scope for playerId when
 * the instance is constructed.
 */
internal open class BasePlayerControlsViewModel(
    private val playerId: PlayerId,
    private val id: String,
    private val eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks? = null,
    private val visibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>,
    private val overlayEventDispatcher: OverlayEventDispatcher? = null,
    private val config: PlayerControlsOverlayConfig? = null,
    private val contentMetaDataUpdater: ContentMetaDataUpdater? = null,
    private val messageDispatcher: MessageDispatcher? = null,
    private val contentMetadataProvider: ContentMetadataProvider =
        Di.koin().playerScope(playerId).get(),
) {

    /**
     * Every subscription created by subscribeOnMain and by the combined playhead stream is added
     * here; release calls clear, which disposes them and leaves the container reusable.
     */
    val disposables = CompositeDisposable()

    /**
     * False until the first UIInteractionEvent after a PlaybackInfoResolutionStartEvent, which
     * resets it; onMultiviewInitializationComplete reads it to decide whether controls may show.
     */
    private var isFirstInteractionFinished = false

    var isOverlayVisible = false
    /**
     * Starts from the config flag or false, is forced to false on each resolution start, and is
     * set again by the first UI interaction or by multiview completion.
     */
    var canShowControls = config?.playerControlsVisibleOnVideoStart ?: DEFAULT_SHOW_CONTROLS_VIDEO_START
    var lastObservedContentDuration: Long? = null
        private set
    var lastObservedPlayheadData: PlayheadData? = null
        private set

    var isAdPlaying = false

    /**
     * Remembers the last distinct content playhead seen from progress events, so
     * getCurrentContentPlayhead can tell which of the two combined streams produced an emission.
     */
    private var currentPlayheadFromPlaybackProgressEvent = 0L

    var disableControlsDuringMultiviewInitialization = false

    /**
     * Ids of overlays reported visible; a visible event appends the id and a hidden event removes
     * one occurrence of it.
     */
    private val _visibleOverlays = mutableListOf<String>()
    val visibleOverlays: List<String> get() = _visibleOverlays

    /**
     * Stays true until the first resolution end sets it from the playable.
     */
    var isDVREnabled: Boolean = true
        private set

    /**
     * Player Element Config info
     */
    var currentElementConfig = PlayerElementConfig()

    /**
     * Current video resize mode
     */
    var currentVideoResizeMode: VideoResizeMode = VideoResizeMode.RESIZE_TO_FIT
        private set

    var currentContentMetadata: ContentMetadata? = null

    /**
     * StreamMode
     */
    var streamMode: StreamMode = StreamMode.Vod
        private set

    /**
     * Captured at resolution start and used as the stream mode when the playable gives no primary
     * stream mode at resolution end.
     */
    private var initialStreamMode: StreamMode = StreamMode.Vod

    var isComposite = false
        private set

    /**
     * Indicates that the manifest of the current timeline is dynamic.
     */
    var isManifestTypeDynamic = false
        private set

    /**
     * Start time of the timeline window, or 0 when the timeline does not provide one.
     */
    var windowStartTimeMs = 0L
        /**
         * Reset to 0 at resolution start and refreshed only while the stream mode is StartOverLive
         * or Channel.
         */
        private set

    /**
     * Offset of window start time from the start of the program
     */
    var windowOffset: Long = 0L
        /**
         * Window start minus program start, for example 1_000_000 - 940_000 = 60_000; it is 0 when
         * the metadata has no program start time.
         */
        private set


    /**
     * Seekable range of the current timeline, in UTC milliseconds
     */
    var seekableRangeInUtcMs = LongRange(0, 0)
        /**
         * Replaced on every timeline update, whatever the stream mode; until the first update it
         * is 0..0.
         */
        private set

    /**
     * Runs after the event handler has already set streamMode; a null playable gives isComposite
     * false.
     */
    open fun onPlaybackInfoResolutionEnd(playable: Playable?) {
        isDVREnabled = playable.isDVREnabled()
        isComposite = playable?.isComposite ?: false
    }

    open fun onPlaybackCompleted() {
        // override in derivative classes
    }

    open fun onPlaybackInitiated(contentMetadata: ContentMetadata) {
        // override in derivative classes
    }

    /**
     * Runs last in the resolution start handling, after the gating reset, the metadata message and
     * the Channel listening setup, so it overwrites whatever currentContentMetadata those steps
     * stored.
     */
    open fun onPlaybackInfoResolutionStart(contentMetadata: ContentMetadata) {
        windowStartTimeMs = 0L
        currentContentMetadata = contentMetadata
        disableControlsDuringMultiviewInitialization = false
    }

    open fun onMediaMetadataUpdate(currentContentMetadata: ContentMetadata) {
        //override in derivative classes
    }

    open fun onFirstFrameRender(firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        //override in derivative classes
    }

    open fun onAdPlayingChanged(isAdPlaying: Boolean) {
        //override in derivative classes
    }

    open fun onPlayPause(isPlaying: Boolean) {
        //override in derivative classes
    }

    open fun onSeekStart() {
        // override in derived classes
    }
    open fun onSeekEnd(seekEndEvent: PlaybackStateEvent.SeekEndEvent) {
        // override in derived classes
    }

    open fun onPlaybackStopped() {
        // override in derived classes
    }

    open fun onPlaybackProgress(playheadData: PlayheadData) {
        // Override in derived classes
    }

    open fun onPlayheadUpdate(
        contentPlayheadMs: Long,
        contentDurationMs: Long,
    ) {
        // Override in derived classes
    }

    open fun onAfterPlayheadUpdate() {
        // Override in derived classes
    }

    open fun onScrubAction(scrubbedPosition: ContentTime) {
        // Override in derived classes
    }

    /**
     * Overriders should call super so that a running visibility animation is still cancelled on
     * rotation.
     */
    open fun onScreenOrientationChange(mode: Int) {
        // override in derived classes
        visibilityManager.cancelAnimation()
    }

    open fun onTimelineUpdate(
        timeline: Timeline,
        contentDurationMs: Long,
        playheadData: PlayheadData,
    ) {
        this@BasePlayerControlsViewModel.lastObservedContentDuration = contentDurationMs
        // In other modes the window fields keep their previous values, which after a resolution
        // start means windowStartTimeMs is 0.
        if (streamMode == StreamMode.StartOverLive || streamMode == StreamMode.Channel) {
            isManifestTypeDynamic = timeline.isManifestTypeDynamic
            windowStartTimeMs = timeline.windowStartTimeMs ?: 0L
            // A timeline without a window start gives 0, so windowOffset becomes negative when a
            // program start time exists, for example 0 - 940_000.
            windowOffset = PlayerTimeUtilities.getProgramStartTime(currentContentMetadata)
                ?.let { programStartTime -> windowStartTimeMs - programStartTime } ?: 0L
        }
        seekableRangeInUtcMs = LongRange(
            timeline.startTimeMs.timeMs,
            timeline.endTimeMs.timeMs,
        )
    }

    open fun onPlayerConfigChange(config: PlayerConfigChangeEvent) {
        // Override in derived classes
    }

    open fun onControlShowUpdate(canShowControls: Boolean) {
        // Override in derived classes
    }

    open fun onUIInteraction(source: UIInteractionSource) {
        // override in derived classes
    }

    /**
     * Receives visibility events for every overlay, not only this one.
     */
    open fun onOverlayVisibilityChange(overlayId: String, visible: Boolean) {

        // Only this overlay's own id updates isOverlayVisible and starts the show or hide
        // animation.
        if (overlayId == this.id) {
            isOverlayVisible = visible
            visibilityManager.startAnimation(visible)
        }

        // Visibility of the activity indicator overlay is forwarded to the buffering hooks.
        if (overlayId == "player_activity_indicator") {
            if (visible) {
                onBufferingIndicatorVisible()
            } else {
                onBufferingIndicatorHidden()
            }
        }

        // This bookkeeping feeds isInteractionAllowed.
        if (visible) {
            _visibleOverlays.add(overlayId)
        } else {
            _visibleOverlays.remove(overlayId)
        }
    }

    open fun onBufferingIndicatorVisible() {

    }

    open fun onBufferingIndicatorHidden() {

    }

    open fun onFullScreenChangeEvent(isFullscreen: Boolean) {
        //override in derived clases
    }

    open fun onProhibitedPlaybackApisChangeEvent(prohibitedPlaybackApis: Set<PlaybackApis>) {
        //override in derived clases
    }

    open fun onOverlayFocusChange(oldFocusedOverlayId: String?, newFocusedOverlayId: String?) {
        //override in derived clases
    }

    open fun onProgramTransition() {
        //override in derived clases
    }

    /**
     * Reached from programBoundaryTransitionObservable, and from onNextContentMetadataUpdate when
     * the next program has no start time.
     */
    private fun onProgramBoundaryTransition(contentMetadata: ContentMetadata) {
        onProgramTransition()

        // send initial content metadata update message
        sendContentMetadataUpdateMessage(contentMetadata)
        // The incoming metadata is broadcast on both channels before it becomes the stored copy.
        sendContentMetadataUpdateOverlayEvent(contentMetadata)

        // set current content metadata to a copy of the content metadata in the event provided
        currentContentMetadata = contentMetadata.copy()

        // inform the content metadata provider of the updated content metadata in case other classes need to use it
        contentMetadataProvider.updateContentMetadata(currentContentMetadata)

        currentContentMetadata?.let { currentConfig ->
            // update meta data
            onMediaMetadataUpdate(currentConfig)

            // update progress bar
            var programStartTime = PlayerTimeUtilities.getProgramStartTime(currentConfig)
            var programEndTime = PlayerTimeUtilities.getProgramEndTime(currentConfig)
            // For a Channel stream with DVR, any missing program bound falls back to the seekable
            // range; for example, a null start with a range of 5_000..9_000 gives a start of
            // 5_000. Before any timeline update the range is 0..0.
            if (currentConfig.initialStreamMode == StreamMode.Channel && isDVREnabled) {
                if (programStartTime == null) {
                    programStartTime = seekableRangeInUtcMs.first
                }
                if (programEndTime == null) {
                    programEndTime = seekableRangeInUtcMs.last
                }
            }

            // Outside the Channel and DVR case, either bound may be passed as null.
            onProgressBarLengthUpdate(programStartTime, programEndTime)

            // listen for next update
            listenForNextContentMetadataUpdatePosition(currentConfig)
        }
    }

    open fun onProgressBarLengthUpdate(progressBarStartTime: Long?, progressBarEndTime: Long?) {
        //override in derived clases
    }

    open fun onCastConnecting() {
    }

    open fun onCastConnected() {
    }

    open fun onCastNotConnected() {
    }

    open fun onCastNoDevicesAvailable() {
    }

    open fun onCastRemoteSessionStart(deviceName: String) {
    }

    open fun onCastRemoteSessionTerminated(lastCastPositionMs: Long? = null) {
    }

    /**
     * Overriders should call super to keep streamMode set from the cast content; with no metadata
     * it becomes Vod.
     */
    open fun onCastRemotePlaybackSessionStart(deviceName: String = "", contentMetadata: ContentMetadata? = null) {
        streamMode = contentMetadata?.initialStreamMode ?: StreamMode.Vod
    }

    fun stopListeningForNextContentMetadataUpdate() {
        contentMetaDataUpdater?.stopListeningForNextContentMetadataUpdate()
    }

    open fun onPresentationTimedMetadata(metadata: TimedMetadata) {

    }

    /**
     * Subscribes to the player event observables
     */
    fun initEventObservers() {
        // Each call adds a full new set of subscriptions, so this should run once per instance.
        // initContentMetaDataUpdater also initializes the updater with the event consumer.
        initPlaybackProgressObservable()
        initPlaybackStateEventsObservable()
        initCastSessionStateEventObservable()
        initCastRemotePlaybackEventObservable()
        initUiEventObservable()
        initActiveRangeChangeEvent()
        initContentMetaDataUpdater()
        initPresentationTimedMetadataEventObservable()
        initVideoResizeModeObserver()
    }

    /**
     * While an ad plays, controls are shown only when playback is paused or the key is center,
     * play/pause, play or pause; otherwise a standard show request is made, which is dropped if
     * the overlay is already visible.
     */
    fun requestShowControlsOverlay(keyEvent: KeyEvent, isPlaying: Boolean) {
        if (isAdPlaying) {
            handleVisibilityOnAdPlay(keyEvent, isPlaying)
        } else {
            requestVisibilityChange(PlayerControlsVisibilityManager.VisibilityAnimationType.Standard(true))
        }
    }

    /**
     * Skips the request when the overlay already has the requested visibility.
     */
    fun requestVisibilityChange(isVisible: Boolean) {
        if (isOverlayVisible != isVisible)
            visibilityManager.requestOverlayVisibilityChange(PlayerControlsVisibilityManager.VisibilityAnimationType.Standard(isVisible))
    }

    private fun handleVisibilityOnAdPlay(keyEvent: KeyEvent, isPlaying: Boolean) {
        if (!isPlaying || shouldKeyShowControlsOnAdPlay(keyEvent))
            requestVisibilityChange(true)
    }

    /**
     * Only Standard requests are compared with the current state; every other animation type is
     * always forwarded.
     */
    fun requestVisibilityChange(visibilityChangeInfo: PlayerControlsVisibilityManager.VisibilityAnimationType) {
        // abandon an overlay visibility request if it matches the current visibility state
        val standard = visibilityChangeInfo as? PlayerControlsVisibilityManager.VisibilityAnimationType.Standard
        if (standard != null && isOverlayVisible == standard.isVisible) {
            return
        }
        visibilityManager.requestOverlayVisibilityChange(visibilityChangeInfo)
    }

    /**
     * Does nothing when no player callbacks were supplied.
     */
    fun seekToLiveEdge() {
        playerCallbacks?.requestSeek(
            overlayId = id,
            position = PlaybackPosition.LiveEdgePosition,
            seekInitiator = SeekInitiator.USER,
        )
    }

    /**
     * True only when a window start is known (above 0) and the last program date time is positive
     * but earlier than it; with a window start of 1_000, a value of 999 gives true, while 0 or
     * 1_000 give false.
     */
    fun isPlayheadOutOfDVRWindow(): Boolean = lastObservedPlayheadData?.let {
        windowStartTimeMs > 0 && it.pdtData in 1 until windowStartTimeMs
    } ?: false

    /**
     * Controls become showable only if a UI interaction has already happened since the last
     * resolution start.
     */
    open fun onMultiviewInitializationComplete() {
        disableControlsDuringMultiviewInitialization = false
        canShowControls = isFirstInteractionFinished
        onControlShowUpdate(canShowControls)
    }

    /**
     * While this flag is set, the first UI interaction leaves canShowControls false.
     */
    open fun onMultiviewEnabled() {
        disableControlsDuringMultiviewInitialization = true
    }

    /**
     * Returns false while the content_discovery overlay is visible; this blocks onUIInteraction
     * but not the first-interaction gating.
     */
    fun isInteractionAllowed(): Boolean {
        return !visibleOverlays.contains("content_discovery")
    }

    fun dispatchInteractionEvent(action: PlayerControlsInteractionAction, value: String = "") {
        overlayEventDispatcher?.publishOverlayEvent(PlayerControlsInteractionEvent(id, action, value))
    }

    /**
     * combineLatest calls this whenever either stream emits. A progress playhead that differs from
     * the remembered one means the progress stream fired, so it is stored and returned; otherwise
     * the timeline's playhead is used. For example, with 5_000 remembered, progress at 5_000 and
     * timeline at 5_200, the result is 5_200. The function runs inside the combiner, before
     * observeOn.
     */
    private fun getCurrentContentPlayhead(
        playbackProgressEvent: PlaybackProgressEvent,
        timelineUpdatedEvent: TimelineUpdatedEvent,
    ): Long {
        return if (currentPlayheadFromPlaybackProgressEvent != playbackProgressEvent.playheadData.contentPlayheadMs.timeMs) {
            currentPlayheadFromPlaybackProgressEvent = playbackProgressEvent.playheadData.contentPlayheadMs.timeMs
            currentPlayheadFromPlaybackProgressEvent
        } else {
            timelineUpdatedEvent.playheadData.contentPlayheadMs.timeMs
        }
    }

    /**
     * Returns a mutable copy of the current extras whose end time is set to the next program's
     * start time, or null when the current metadata or its extras are null. The airing key is
     * tried first, and the program key only when the next metadata has no airing start; for
     * example, a next airing start of 7_200_000 sets AIRING_END_TIME_MS to 7_200_000.
     */
    private fun extendCurrentContentMetadataDuration(
        currentContentMetadata: ContentMetadata?,
        nextContentMetadata: ContentMetadata?
    ): Map<String, Any>? {

        val currentExtras = currentContentMetadata?.extras

        val extras = if (currentContentMetadata == null || currentExtras == null) {
            null
        } else {
            currentExtras.toMutableMap()
        }

        PlayerTimeUtilities.getRequestedProgramTime(
            nextContentMetadata,
            "AIRING_START_TIME_MS"
        )?.let { startTimeMs ->
            extras?.let { it["AIRING_END_TIME_MS"] = startTimeMs }
        } ?: kotlin.run {
            PlayerTimeUtilities.getRequestedProgramTime(
                nextContentMetadata,
                "PROGRAM_START_TIME_MS"
            )?.let { startTimeMs ->
                extras?.let { it["PROGRAM_END_TIME_MS"] = startTimeMs }
            }
        }

        return extras
    }

    fun listenForNextContentMetadataUpdatePosition(contentMetadata: ContentMetadata) {
        contentMetaDataUpdater?.listenForNextContentMetadataUpdatePosition(contentMetadata)
    }

    /**
     * Always asks the updater to watch for the next program start. If the next program has no
     * start time, the boundary transition is handled at once. If the next start falls after the
     * current end, the current program is stretched up to it. Otherwise, or when the current end
     * is unknown, nothing else happens.
     */
    private fun onNextContentMetadataUpdate(
        nextContentMetadata: ContentMetadata) {
        // update the progression position
        contentMetaDataUpdater?.listenForNextProgramStart(nextContentMetadata)

        val currentStartTimeMs = PlayerTimeUtilities.getProgramStartTime(currentContentMetadata)
        val currentEndTimeMs = PlayerTimeUtilities.getProgramEndTime(currentContentMetadata)
        val nextStartTimeMs = PlayerTimeUtilities.getProgramStartTime(nextContentMetadata)

        if (nextStartTimeMs == null) {
            onProgramBoundaryTransition(nextContentMetadata)
        } else {
            // For example, with a current program of 1_000..2_000 and a next start of 2_500, the
            // current end becomes 2_500 and the progress bar spans 1_000..2_500.
            if (currentEndTimeMs != null && nextStartTimeMs > currentEndTimeMs) {
                onProgramTransition()
                val currentContentMetadataUpdated =
                    currentContentMetadata?.copy(extras = extendCurrentContentMetadataDuration(currentContentMetadata, nextContentMetadata))
                currentContentMetadata = currentContentMetadataUpdated
                // inform the content metadata provider of the updated content metadata in case other classes need to use it
                contentMetadataProvider.updateContentMetadata(currentContentMetadata)
                currentContentMetadata?.let { ccmUpdated -> sendContentMetadataUpdateMessage(ccmUpdated) }

                // Uses the start time read before the metadata was replaced.
                onProgressBarLengthUpdate(currentStartTimeMs, nextStartTimeMs)
            }
        }
    }

    private fun shouldKeyShowControlsOnAdPlay(keyEvent: KeyEvent) =
        keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE


    private fun initCastSessionStateEventObservable() {
        eventConsumer.castSessionStateEventObservable.subscribeOnMain { castSessionStateEvent ->
            when (castSessionStateEvent) {
                is CastSessionStateEvent.Connecting -> onCastConnecting()
                is CastSessionStateEvent.Connected -> onCastConnected()
                is CastSessionStateEvent.NotConnected -> onCastNotConnected()
                is CastSessionStateEvent.NoDevicesAvailable -> onCastNoDevicesAvailable()
            }
        }
    }

    private fun initCastRemotePlaybackEventObservable() {
        eventConsumer.castRemotePlayerEventObservable.subscribeOnMain { castRemotePlaybackEvent ->
            when (castRemotePlaybackEvent) {
                is CastPlaybackStateEvent.CastSessionStarted ->
                    onCastRemoteSessionStart(castRemotePlaybackEvent.deviceName)

                is CastPlaybackStateEvent.CastPlaybackSessionStart ->
                    onCastRemotePlaybackSessionStart(
                        castRemotePlaybackEvent.deviceName,
                        castRemotePlaybackEvent.contentMetadata,
                    )

                is CastPlaybackStateEvent.CastSessionTerminated ->
                    onCastRemoteSessionTerminated(castRemotePlaybackEvent.lastCastPositionMs)

                else -> Unit
            }
        }
    }

    /**
     * Nothing is subscribed when no updater was supplied; the updater is initialized before its
     * observables are subscribed.
     */
    private fun initContentMetaDataUpdater() {
        contentMetaDataUpdater?.let { metaDataUpdater ->
            metaDataUpdater.initialize(eventConsumer)
            metaDataUpdater.programBoundaryTransitionObservable.subscribeOnMain { nextContentMetadata ->
                onProgramBoundaryTransition(nextContentMetadata)
            }
            metaDataUpdater.nextContentMetadataObservable.subscribeOnMain { nextContentMetaData ->
                onNextContentMetadataUpdate(nextContentMetaData)
            }
        }
    }

    private fun initPresentationTimedMetadataEventObservable() {
        eventConsumer.presentationTimedMetadataEventObservable.subscribeOnMain { presentationTimedMetadataEvent ->
            onPresentationTimedMetadata(presentationTimedMetadataEvent.metadata)
        }
    }

    private fun initVideoResizeModeObserver() {
        eventConsumer.videoResizeModeChangedEventObservable.subscribeOnMain { event ->
            currentVideoResizeMode = event.mode
        }
    }

    private fun initPlaybackProgressObservable() {
        // The combiner calls onPlayheadUpdate on the emitting thread and returns Unit, and it
        // first runs only after both streams have emitted once; only onAfterPlayheadUpdate runs on
        // the main thread, after each combined value.
        Observable.combineLatest(
            eventConsumer.playbackProgressObservable,
            eventConsumer.timelineUpdateObservable,
        ) { playbackProgressEvent: PlaybackProgressEvent, timelineUpdatedEvent: TimelineUpdatedEvent ->
            onPlayheadUpdate(
                getCurrentContentPlayhead(playbackProgressEvent, timelineUpdatedEvent),
                timelineUpdatedEvent.contentDurationMs,
            )
        }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterNext { onAfterPlayheadUpdate() }
            .subscribe()
            .addTo(disposables)

        // These subscriptions are independent of the combined stream above, so each timeline or
        // progress event reaches both paths.
        eventConsumer.timelineUpdateObservable.subscribeOnMain {
            onTimelineUpdate(it.timeline, it.contentDurationMs, it.playheadData)
        }
        eventConsumer.playbackProgressObservable.subscribeOnMain {
            // Stored before the hook runs, so isPlayheadOutOfDVRWindow sees the newest data inside
            // onPlaybackProgress.
            lastObservedPlayheadData = it.playheadData
            onPlaybackProgress(it.playheadData)
        }
        eventConsumer.scrubActionEventObservable.subscribeOnMain { onScrubAction(it.scrubbedPosition) }
        eventConsumer.playerConfigChangeObservable.subscribeOnMain { onPlayerConfigChange(it) }
    }

    private fun initUiEventObservable() {
        eventConsumer.uiEventObservable.subscribeOnMain { event ->
            if (event is UIInteractionEvent) {
                // The first interaction after a resolution start enables controls unless multiview
                // initialization is pending; in that case onMultiviewInitializationComplete
                // enables them later.
                if (!isFirstInteractionFinished) {
                    canShowControls = !disableControlsDuringMultiviewInitialization
                    onControlShowUpdate(canShowControls)
                    isFirstInteractionFinished = true
                }
                if (isInteractionAllowed()) {
                    onUIInteraction(event.source)
                }
            } else if (event is ScreenOrientationChangeEvent) {
                onScreenOrientationChange(event.mode)
            } else if (event is OverlayVisibilityChangeEvent) {
                onOverlayVisibilityChange(event.overlayId, event.visible)
            } else if (event is OverlayFocusChangeEvent) {
                onOverlayFocusChange(event.oldFocusedOverlayId, event.newFocusedOverlayId)
            } else if (event is ProhibitedPlaybackApisChangeEvent) {
                onProhibitedPlaybackApisChangeEvent(event.prohibitedPlaybackApis)
            } else if (event is FullscreenChangeEvent) {
                onFullScreenChangeEvent(event.isFullscreen)
            }
        }
    }

    private fun initPlaybackStateEventsObservable() {
        eventConsumer.playbackStateEventsObservable.subscribeOnMain { playbackStateEvent ->
            when (playbackStateEvent) {
                is PlaybackStateEvent.PlaybackInitiatedEvent -> onPlaybackInitiated(playbackStateEvent.contentMetadata)

                is PlaybackStateEvent.FirstFrameRenderEvent -> {
                    // Runs after resolution end has set streamMode, so the mode reported by the
                    // rendered stream replaces the one derived from the playable.
                    streamMode = playbackStateEvent.streamInfo.streamMode
                    onFirstFrameRender(playbackStateEvent)
                }

                is PlaybackStateEvent.PlayingEvent -> {
                    onPlayPause(true)
                }

                is PlaybackStateEvent.PausedEvent -> {
                    onPlayPause(false)
                }

                is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                    // Order matters: the mode is captured for the resolution end fallback, the
                    // gating is reset, the metadata is broadcast, Channel update listening starts,
                    // and the hook runs last.
                    initialStreamMode = playbackStateEvent.contentMetadata.initialStreamMode
                    canShowControls = false
                    isFirstInteractionFinished = false
                    sendContentMetadataUpdateMessage(playbackStateEvent.contentMetadata)
                    listenForInitialNextContentMetadataUpdatePosition(playbackStateEvent.contentMetadata)
                    onPlaybackInfoResolutionStart(playbackStateEvent.contentMetadata)
                }

                is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                    // Falls back to the mode captured at resolution start when the playable is
                    // null or has no primary stream mode.
                    streamMode = playbackStateEvent.playable?.getStreamMode(StreamInfo.Type.PRIMARY)
                        ?: initialStreamMode
                    onPlaybackInfoResolutionEnd(playbackStateEvent.playable)
                }

                is PlaybackStateEvent.PlaybackCompleteEvent -> {
                    onPlaybackCompleted()
                }

                is PlaybackStateEvent.PlaybackSessionEndEvent -> onPlaybackStopped()
                is PlaybackStateEvent.SeekStartEvent -> { onSeekStart() }
                is PlaybackStateEvent.SeekEndEvent -> { onSeekEnd(playbackStateEvent) }
                else -> Unit
            }
        }
    }

    private fun initActiveRangeChangeEvent() {
        eventConsumer.rangeChangeObservable
            .ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
            .subscribeOnMain { rangeChangeEvent ->
                isAdPlaying = rangeChangeEvent.range.parent is AdBreakRange
                // Every active range change re-evaluates the flag, so moving into a range whose
                // parent is not an ad break sets it back to false.
                onAdPlayingChanged(isAdPlaying)
            }
    }

    /**
     * Published to other overlays on the topic_content_metadata_updated topic, with this overlay's
     * id as sender.
     */
    private fun sendContentMetadataUpdateMessage(contentMetadata: ContentMetadata) {
        messageDispatcher?.sendMessage(OverlayMessage(
            "topic_content_metadata_updated", id, ContentMetadataUpdatedMessage(contentMetadata)))
    }

    private fun sendContentMetadataUpdateOverlayEvent(contentMetadata: ContentMetadata) {
        overlayEventDispatcher?.publishOverlayEvent(ContentMetadataUpdateOverlayEvent(id, contentMetadata))
    }

    private fun listenForInitialNextContentMetadataUpdatePosition(contentMetadata: ContentMetadata) {
        // update the content metadata reference
        if (contentMetadata.initialStreamMode == StreamMode.Channel) {
            // Only Channel streams store the metadata here and start listening for the next
            // update; onPlaybackInfoResolutionStart then stores it again for every mode.
            currentContentMetadata = contentMetadata
            contentMetaDataUpdater?.listenForNextContentMetadataUpdatePosition(contentMetadata)
        }
    }

    /**
     * Subclasses that override this should call super so that the subscriptions, the updater and
     * the visibility manager are all released.
     */
    open fun release() {
        disposables.clear()
        contentMetaDataUpdater?.release()
        visibilityManager.release()
    }

    /**
     * The returned Disposable is also added to disposables, so callers may ignore it.
     */
    private fun <T : Any> Observable<T>.subscribeOnMain(action: (value: T) -> Unit): Disposable =
        this.observeOn(AndroidSchedulers.mainThread())
            .subscribe { action.invoke(it) }
            .also { it.addTo(disposables) }

    companion object {
        /**
         * Used when no config is supplied or the config does not set the flag.
         */
        const val DEFAULT_SHOW_CONTROLS_VIDEO_START = false
    }

}
