/*
 * Connects player overlays to the player: initialise creates each overlay through its creator,
 * adds its view to the player view in z-order and registers it. Overlays then call back into the
 * request methods, and most of these forward to playbackUIMediator only while the requesting
 * overlay is visible. Showing and hiding go through overlayPolicyExecutor, which decides which
 * other overlays must be hidden and which playback APIs are prohibited; the outcome is published
 * as UI events. Rx subscriptions started at the end of initialise keep the PiP flag, the headless
 * flag and the permitted-overlay list current, and showOverlay, hideOverlay and requestViewUpdate
 * read that shared state. initialise must run before any method that touches the lateinit view and
 * mode fields. Messages sent before registration finishes are queued and delivered once it does.
 */
package com.veltavo.player.ui.core.overlay

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.View
import com.veltavo.player.common.core.PinchToZoomVideoResizeMode
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.events.UIEventPublisher
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.config.UiMode
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.OverlayEventPublisher
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.tracks.ThumbnailMetadata
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.FullscreenChangeEvent
import com.veltavo.player.ui.common.events.OverlayFocusChangeEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ProhibitedPlaybackApisChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.veltavo.player.ui.common.overlay.ConditionalSeeker
import com.veltavo.player.ui.common.overlay.OverlayTransition
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.events.PublishOverlayEventResult
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.core.listeningmode.ListeningModeManager
import com.veltavo.player.ui.core.view.DefaultPlayerView
import com.veltavo.player.ui.core.view.ParentPlayerContainer
import com.veltavo.player.ui.core.view.PlayerContainer
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.lifecycle.LifecycleConfig
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Coordinates UI [PlayerOverlay]s: their registration, visibility and messaging, and the playback requests they make.
 */
@Suppress("LongParameterList")
internal class OverlayCoordinator(
    private val uiEventPublisher: UIEventPublisher,
    private val overlayEventPublisher: OverlayEventPublisher,
    private val eventConsumer: EventConsumer,
    private val overlayPolicyExecutor: OverlayPolicyExecutor,
    private val overlayRegistry: OverlayRegistry,
    private val playbackUIMediator: PlayerUIMediator,
    private val playerOverlayEventMapper: PlayerOverlayEventMapper,
    private val eventPublisher: EventPublisher,
    private val listeningModeManager: ListeningModeManager
) : PlayerLifecycleObserver,
    PlayerOverlayCallbacks,
    ContainerControlCallbacks,
    MessageDispatcher,
    OverlayEventDispatcher,
    InstrumentedComponent {

    /**
     * Stays null until initialise stores the id; the overridden playerId property exposes it
     * read-only.
     */
    private var _playerId: PlayerId? = null
    override val playerId: PlayerId?
        get() = _playerId
    /**
     * Holds every Rx subscription made by the observe methods, and is exposed through the
     * overridden compositeDisposable property.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()
    override val compositeDisposable: CompositeDisposable
        get() = disposable
    /**
     * These three are assigned only in initialise; reading any of them earlier throws
     * UninitializedPropertyAccessException, so fullscreen, orientation and view-update requests
     * depend on initialise having run.
     */
    private lateinit var supportedUiMode: UiMode
    private lateinit var parentPlayerContainer: ParentPlayerContainer
    private lateinit var defaultPlayerView: PlayerContainer

    /**
     * Ids of overlays that headless mode leaves alone; the whole list is replaced on each headless
     * change event, and matching is by exact id.
     */
    private var permittedOverlayIdsInHeadlessMode: List<String> = listOf()
    /**
     * Set by observePipState; while true, showOverlay and requestViewUpdate keep every overlay
     * view GONE.
     */
    private var isPipModeOn: Boolean = false

    /**
     * Messages sent before registration finished, kept in arrival order and delivered by
     * publishCachedMessages.
     */
    private val initialMessageCacheQueue: MutableList<OverlayMessage> = mutableListOf()
    /**
     * Reset to false at the start of initialise and set to true once every overlay is registered;
     * sendMessage uses it to choose between delivering and queueing.
     */
    private var isOverlayRegistrationFinished: Boolean = false

    private var isHeadlessModeEnabled: Boolean = false
    /**
     * Set in initialise from the player view's context; when true, only landscape orientation
     * requests are accepted.
     */
    private var isTelevision = false

    override fun requestVisibilityChange(overlayId: String, visible: Boolean): VisibilityChangeResult {
        PLogger.d("requestVisibilityChange(overlayId: $overlayId, visible: $visible)")

        // An explicit visibility request drops the overlay from the restoration cache
        overlayRegistry.removeFromVisibleOverlayRestorationCache(overlayId)
        // Starts as NotAllowed, so both early returns below report a refusal carrying the
        // requested visibility.
        var visibilityChangeResult: VisibilityChangeResult = VisibilityChangeResult.NotAllowed(visible = visible)

        // Asking to show an overlay that is already visible returns NotAllowed(visible = true).
        // The restoration-cache removal above has already happened, and this return also skips the
        // ProhibitedPlaybackApisChangeEvent at the end.
        if (overlayRegistry.isOverlayVisible(overlayId) == visible) return visibilityChangeResult

        // An unknown id also returns NotAllowed without publishing anything.
        val overlayToChangeVisibilityFor = overlayRegistry.getOverlay(overlayId) ?: return visibilityChangeResult

        if (!visible) {
            // Run the coordinator-managed transition, if any
            (overlayToChangeVisibilityFor.visibilityTransitions.hide as? OverlayTransition.OverlayCoordinatorManaged)
                ?.let {
                    // The overlay's own view is the scene root, and the call must come before
                    // hideOverlay changes visibility so that the following layout change is
                    // animated.
                    TransitionManager.beginDelayedTransition(overlayToChangeVisibilityFor.view, it.transition)
                }

            // No need to check overlay policy when hiding an overlay
            hideOverlay(overlayToChangeVisibilityFor)

            // After a hide, the policy is recomputed from the overlays still visible, and its
            // prohibited APIs replace the mediator's current set.
            overlayPolicyExecutor.updateCurrentPolicy(overlayRegistry.getVisibleOverlays())
                .apply {
                    playbackUIMediator.prohibitedPlaybackApis = prohibitedPlaybackApis
                }

            visibilityChangeResult = VisibilityChangeResult.Allowed(visible = false)
        } else {
            // Consider both the visible overlays as well as the visible restoration cache for the policy
            overlayPolicyExecutor.execute(
                policy = overlayToChangeVisibilityFor.policy,
                visibleOverlays = overlayRegistry.getVisibleOverlays() + overlayRegistry.getVisibleOverlayRestorationCache()
            ).apply {
                // When the policy refuses, nothing changes and the result stays NotAllowed(visible
                // = true), but the event below is still published with the mediator's unchanged
                // value.
                if (canBeShown) {
                    // Overlays displaced by the policy are also dropped from the restoration
                    // cache, so leaving PiP mode does not bring them back over the newly shown
                    // overlay.
                    overlaysToBeHidden.forEach { overlayId ->
                        overlayRegistry.getOverlay(overlayId)
                            ?.also { hideOverlay(it, true) }
                    }

                    // The prohibited APIs are set before the overlay is shown, so the mediator
                    // already enforces the new policy once the overlay appears.
                    playbackUIMediator.prohibitedPlaybackApis = prohibitedPlaybackApis

                    // Run the coordinator-managed transition, if any
                    (overlayToChangeVisibilityFor.visibilityTransitions.show as? OverlayTransition.OverlayCoordinatorManaged)
                        ?.let {
                            // As for hiding, the delayed transition must start before showOverlay
                            // changes the view's visibility.
                            TransitionManager.beginDelayedTransition(overlayToChangeVisibilityFor.view, it.transition)
                        }

                    // showOverlay may keep the view GONE in PiP or headless mode, yet the result
                    // is still reported as Allowed(visible = true).
                    showOverlay(overlayToChangeVisibilityFor)

                    visibilityChangeResult = VisibilityChangeResult.Allowed(visible = true)
                }
            }
        }

        // Reached on every path except the two early returns, including a refused show; it reports
        // whatever set the mediator currently holds.
        uiEventPublisher.publishUIEvent(
            ProhibitedPlaybackApisChangeEvent(
                playbackUIMediator.prohibitedPlaybackApis
            )
        )

        return visibilityChangeResult
    }

    /**
     * Forwards the seek only from a visible overlay. The conditional flag sent on is true only
     * when the caller asked for it, the overlay implements ConditionalSeeker and its condition
     * currently holds; in every other case the seek is sent as unconditional.
     */
    override fun requestSeek(
        overlayId: String,
        position: PlaybackPosition,
        isConditional: Boolean,
        seekInitiator: SeekInitiator
    ) {
        // Most request methods share this gate: a request from an overlay that is not visible is
        // logged as a warning and dropped, and the caller gets no other signal.
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Seek request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }

        val overlay = overlayRegistry.getOverlay(overlayId)
        // If the registry returns null, the null fails the is-ConditionalSeeker check, so the flag
        // becomes false.
        playbackUIMediator.seek(
            position,
            isConditional && overlay is ConditionalSeeker && overlay.isSeekConditionMet(),
            seekInitiator
        )
    }

    /**
     * Forwards a relative skip of skipDurationMs, behind the same visibility gate.
     */
    override fun requestSkip(
        overlayId: String,
        skipDurationMs: Long,
        seekInitiator: SeekInitiator
    ) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Skip request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }

        playbackUIMediator.skip(
            skipDurationMs = skipDurationMs,
            seekInitiator = seekInitiator
        )
    }

    /**
     * Begins a skip that is ended later by requestSkipStop; this overload leaves the start
     * position to the mediator.
     */
    override fun requestSkipStart(
        overlayId: String,
        skipDurationMs: Long,
        seekInitiator: SeekInitiator
    ) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Skip start request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }

        playbackUIMediator.skipStart(
            skipDurationMs = skipDurationMs,
            seekInitiator = seekInitiator
        )
    }

    /**
     * Same as the overload above, but it also passes the position in milliseconds from which the
     * skip starts.
     */
    override fun requestSkipStart(
        overlayId: String,
        skipDurationMs: Long,
        initialStartPositionMs: Long,
        seekInitiator: SeekInitiator
    ) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Skip start request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }

        playbackUIMediator.skipStart(
            skipDurationMs = skipDurationMs,
            initialStartPositionMs = initialStartPositionMs,
            seekInitiator = seekInitiator
        )
    }

    /**
     * Ends a skip started by requestSkipStart; cancelled is passed through unchanged.
     */
    override fun requestSkipStop(overlayId: String, cancelled: Boolean) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Skip stop request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }

        playbackUIMediator.skipStop(cancelled = cancelled)
    }

    override fun requestPlay(overlayId: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Play request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.play()
    }

    /**
     * Forwards a reload from a visible overlay; its warning text reads the same as the play
     * request's.
     */
    override fun requestReload(overlayId: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Play request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.reload()
    }

    /**
     * Load and preload skip the visibility gate: any overlay can trigger them whether it is shown
     * or not, and overlayId is used only by the caller.
     */
    override fun requestLoad(overlayId: String, contentMetadata: ContentMetadata, autoPlay: Boolean) {
        PLogger.i("OverlayCoordinator", "OverlayCoordinator: playbackUIMediator.load(contentMetadata = $contentMetadata, autoPlay = $autoPlay)")
        playbackUIMediator.load(contentMetadata = contentMetadata, autoPlay = autoPlay)
    }

    override fun requestPreload(overlayId: String, contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) {
        PLogger.i("OverlayCoordinator", "OverlayCoordinator: playbackUIMediator.preload(contentMetadata = $contentMetadata, preloadLevel = $preloadLevel)")
        playbackUIMediator.preload(contentMetadata = contentMetadata, preloadLevel = preloadLevel)
    }

    override fun requestStop(overlayId: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Stop request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.stop()
    }

    override fun requestPause(overlayId: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Pause request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }

        playbackUIMediator.pause()
    }

    /**
     * EMBEDDED_AND_FULLSCREEN switches the container's mode, passing false where
     * requestScreenOrientationModeChange passes its unlockIfLocked. EMBEDDED does nothing, and
     * every other mode forces landscape or portrait orientation on the container.
     */
    override fun requestFullScreenChange(fullScreenOn: Boolean) {
        when (supportedUiMode) {
            UiMode.EMBEDDED_AND_FULLSCREEN -> {
                if (fullScreenOn) {
                    parentPlayerContainer.switchToFullScreenMode()
                } else {
                    parentPlayerContainer.switchToPortraitMode(false)
                }
            }
            UiMode.EMBEDDED -> {
                // Embedded-only mode doesn't change orientation
            }
            else -> {
                if (fullScreenOn) {
                    parentPlayerContainer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                } else {
                    parentPlayerContainer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }
        }
    }

    /**
     * On a television, any orientation other than landscape is reported as a handled, recoverable
     * error event with code 0 and the request is dropped. An accepted request updates the player
     * view and publishes ScreenOrientationChangeEvent only when shouldChangeScreenOrientation is
     * true.
     */
    override fun requestScreenOrientationModeChange(orientationMode: Int, unlockIfLocked: Boolean, configurationDiff: String) {
        if (isTelevision && orientationMode != Configuration.ORIENTATION_LANDSCAPE) {
            eventPublisher.publishEvent(
                PlaybackStateEvent.ErrorEvent(
                    0,
                    UnknownOrientationWarning("Received configurationDiff:" + configurationDiff + ", orientationMode:" + orientationMode + " on Television, ignoring orientation request"),
                    isHandled = true,
                    isRecoverable = true,
                    retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY)
                )
            )
            return
        }
        // In the two embedded modes the container is left alone and the value is true. In other
        // modes it is whatever the container's switch call returns. For example,
        // ORIENTATION_PORTRAIT in EMBEDDED mode calls setPortraitMode(true) and publishes the
        // event without touching the container.
        val shouldChangeScreenOrientation = when (supportedUiMode) {
            UiMode.EMBEDDED -> {
                // Nothing to switch in this mode
                true
            }
            UiMode.EMBEDDED_AND_FULLSCREEN -> {
                // Nothing to switch in this mode
                true
            }
            else -> {
                if (orientationMode == Configuration.ORIENTATION_LANDSCAPE) {
                    parentPlayerContainer.switchToFullScreenMode()
                } else {
                    parentPlayerContainer.switchToPortraitMode(unlockIfLocked)
                }
            }
        }
        if (shouldChangeScreenOrientation) {
            // Only ORIENTATION_PORTRAIT yields true; landscape and undefined orientations both set
            // portrait mode off.
            defaultPlayerView.setPortraitMode(orientationMode == Configuration.ORIENTATION_PORTRAIT)
            uiEventPublisher.publishUIEvent(ScreenOrientationChangeEvent(orientationMode))
        }
    }

    /**
     * Only publishes the event; no container or view state changes here.
     */
    override fun requestFullscreenChangeEvent(isFullscreen: Boolean) {
        PLogger.d("FullscreenChangeEvent: isFullscreen=$isFullscreen is published")
        uiEventPublisher.publishUIEvent(FullscreenChangeEvent(isFullscreen))
    }

    /**
     * The value is passed straight to the container as an ActivityInfo screen-orientation
     * constant, with no UI-mode or television check.
     */
    override fun requestDeviceOrientation(orientation: Int) {
        parentPlayerContainer.setOrientation(orientation)
    }

    override fun requestMute(overlayId: String, mute: Boolean) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Mute request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        // Mute is forwarded only for a visible overlay; the mediator applies it.
        playbackUIMediator.setMute(mute)
    }

    /**
     * Listening mode is changed through ListeningModeManager rather than the mediator, but it uses
     * the same visibility gate.
     */
    override fun requestListeningModeStateChange(overlayId: String, enabled: Boolean) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Listening mode state change request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        listeningModeManager.setListeningModeEnabled(enabled)
    }

    /**
     * This sets a flag on the shared LifecycleConfig with no visibility check. Nothing here sets
     * it back to true, so one request affects everything that later reads it.
     */
    override fun requestNotDestroyingPlayerWhenBackgrounded(overlayId: String) {
        PLogger.d("Overlay $overlayId requested not to destroy player when backgrounded")

        LifecycleConfig.shouldReleaseWhenBackgrounded = false
    }

    /**
     * Publishes the interaction with no visibility check and no overlay id.
     */
    override fun requestUIInteractionTrigger(source: UIInteractionSource) {
        uiEventPublisher.publishUIEvent(
            UIInteractionEvent(source)
        )
    }

    /**
     * Returns the mediator's result directly, so null passes through; overlayId is not checked
     * against visibility.
     */
    override fun requestThumbnailMetadata(
        overlayId: String,
        trackId: String,
        positionMs: Long,
        width: Int,
        height: Int
    ): ThumbnailMetadata? {
        return playbackUIMediator.getThumbnailMetadata(trackId, positionMs, width, height)
    }

    override fun requestAudioTrackSelection(overlayId: String, id: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Audio track selection request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.selectAudioTrack(id)
    }

    /**
     * The nullable id is forwarded as is to the mediator.
     */
    override fun requestTextTrackSelection(overlayId: String, id: String?) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Text track selection request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.selectTextTrack(id)
    }

    /**
     * Goes to the player-level eventPublisher rather than uiEventPublisher, with no visibility
     * gate.
     */
    override fun requestPinchToZoomVideoResizeModeChange(mode: PinchToZoomVideoResizeMode) {
        eventPublisher.publishEvent(
            PinchToZoomResizeModeChangeEvent(
                mode
            )
        )
    }

    /**
     * Casting start and stop both use the visibility gate and differ only in the mediator call.
     */
    override fun requestStartCasting(overlayId: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Start casting denied. Cast control request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.startCasting()
    }

    override fun requestStopCasting(overlayId: String) {
        if (!isOverlayVisible(overlayId)) {
            PLogger.w("OverlayCoordinator", "Stop casting denied. Cast control request is not allowed for the overlay $overlayId, since the overlay is not visible")
            return
        }
        playbackUIMediator.stopCasting()
    }

    /**
     * Removes whatever child sits at the overlay's registered index and re-adds the overlay's view
     * at that same index, which keeps its z-order. An unknown id does nothing.
     */
    override fun requestViewUpdate(overlayId: String) {
        overlayRegistry.getRegisteredOverlay(overlayId)?.let { registeredOverlay ->
            // Re-add the overlay view at its index with its current visibility
            defaultPlayerView.removeViewAt(registeredOverlay.viewIndex)
            // This is the same rule as showOverlay: visible only outside PiP and, in headless
            // mode, only for permitted ids; the registry's visible flag then decides between
            // VISIBLE and GONE.
            if (!isPipModeOn && (!isHeadlessModeEnabled || isOverlayPermittedInHeadlessMode(registeredOverlay.overlay.id))) {
                registeredOverlay.overlay.view.visibility =
                    if (isOverlayVisible(registeredOverlay.overlay.id)) View.VISIBLE else View.GONE
            } else {
                registeredOverlay.overlay.view.visibility = View.GONE
            }
            defaultPlayerView.addView(registeredOverlay.overlay.view, registeredOverlay.viewIndex)
        }
    }

    override fun onBackgroundEntered(backgroundEntered: LifecycleEvent.BackgroundEntered) {
        super.onBackgroundEntered(backgroundEntered)
    }

    /**
     * Every overlay receives the key, even after one has handled it, and the result is true if any
     * overlay returned true; calls follow the registry's overlay order.
     */
    override fun onContainerKeyEvent(event: KeyEvent): Boolean {
        var handledEvent = false
        overlayRegistry.getOverlays().forEach {
            if (it.onKeyEvent(event)) {
                handledEvent = true
            }
        }
        return handledEvent
    }

    /**
     * Maps both focused views to the overlays that contain them. Focus moving inside overlay A
     * publishes nothing, A to B publishes (A, B), and a move between two views outside any overlay
     * publishes (null, null).
     */
    override fun onContainerViewTreeFocusChange(oldFocus: View?, newFocus: View?) {
        val oldSelectedPlayerOverlay = overlayRegistry.findParentOverlay(oldFocus)
        val newSelectedPlayerOverlay = overlayRegistry.findParentOverlay(newFocus)
        if (oldSelectedPlayerOverlay == newSelectedPlayerOverlay && (oldSelectedPlayerOverlay != null || newSelectedPlayerOverlay != null)) return

        uiEventPublisher.publishUIEvent(
            OverlayFocusChangeEvent(
                oldFocusedOverlayId = oldSelectedPlayerOverlay?.id,
                newFocusedOverlayId = newSelectedPlayerOverlay?.id
            )
        )
    }

    override fun onForegroundEntered(foregroundEntered: LifecycleEvent.ForegroundEntered) {
        super.onForegroundEntered(foregroundEntered)
    }

    /**
     * Releases the parent container first and then every registered overlay; unlike the other
     * lifecycle callbacks, this one does not call super.
     */
    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        parentPlayerContainer.release()
        overlayRegistry.releaseAll()
    }

    override fun onPause(onPause: LifecycleEvent.OnPause) {
        super.onPause(onPause)
    }

    override fun onResume(onResume: LifecycleEvent.OnResume) {
        super.onResume(onResume)
    }

    override fun onStart(onStart: LifecycleEvent.OnStart) {
        super.onStart(onStart)
    }

    override fun onStop(onStop: LifecycleEvent.OnStop) {
        super.onStop(onStop)
    }

    /**
     * Limits events per pair of event class and sender overlay. A limited event returns
     * PublishFailed without being published and without updating the stored event time.
     */
    override fun publishOverlayEvent(event: PlayerOverlayEvent): PublishOverlayEventResult {
        // qualifiedName is null for anonymous and local classes, so all such events share the
        // fallback name within each sender's key.
        val eventName = event::class.qualifiedName ?: EMPTY_EVENT_QUALITFIED_NAME
        val senderId = event.senderOverlayId
        val key = EventRateKey(
            eventType = eventName,
            sender = senderId
        )

        if (checkIfRateLimitExceeded(key)) {
            return PublishOverlayEventResult.PublishFailed
        }

        overlayEventPublisher.publishOverlayEvent(event)

        // The time is recorded only after a successful publish, so the rate check compares against
        // the last event actually published for this key.
        playerOverlayEventMapper.updateEventTime(
            eventRateKey = key
        )

        return PublishOverlayEventResult.Published
    }

    /**
     *  As a sanity check, ensure that the events that are being sent within the success
     *  boundary (200ms) are not being sent in bulk (more than 50)
     */
    private fun checkIfRateLimitExceeded(key: EventRateKey): Boolean {
        // A missing entry counts as not limited. An event is limited only if the stored time is
        // under 200 ms old and the count is above 50: 150 ms with count 51 is refused, while 150
        // ms with count 50, or 200 ms with any count, goes through.
        return playerOverlayEventMapper.increaseRateAndGet(key)?.let {
            System.currentTimeMillis() - it.latestEventTime < 200L &&
                it.count > 50
        } ?: false
    }

    /**
     * An exact match on the id string; an empty list permits no overlay.
     */
    private fun isOverlayPermittedInHeadlessMode(senderId: String) = permittedOverlayIdsInHeadlessMode.contains(senderId)

    companion object {
        private const val LOG_TAG: String = "OverlayCoordinator"
        // Overlay views are inserted starting at child index 1 of the player view, below
        // initialise and requestViewUpdate.
        private const val DEFAULT_VIEW_INDEX_OFFSET = 1
        private const val EMPTY_EVENT_QUALITFIED_NAME = ""
    }

    /**
     * After registration, each message is delivered synchronously to every registered overlay
     * except the sender whose topics include the message's topic. Hidden overlays receive it as
     * well, because there is no visibility check here.
     */
    override fun sendMessage(message: OverlayMessage) {
        if (isOverlayRegistrationFinished) {
            overlayRegistry
                .getOverlays()
                .filterNot { it.id == message.senderId }
                .filter { it.interestedMessageTopics.contains(message.topic) }
                .forEach {
                    it.onMessageDispatched(message)
                }
        } else {
            // Before registration finishes, the message is only queued; initialise delivers the
            // queue once all overlays exist.
            initialMessageCacheQueue.add(message)
        }
    }

    /**
     * Visibility is the registry's record, which showOverlay and hideOverlay update; the view's
     * own visibility is not consulted.
     */
    private fun isOverlayVisible(overlayId: String): Boolean = overlayRegistry.isOverlayVisible(overlayId)

    /**
     * Observes the active ranges on the timeline and toggles
     * ad presentation mode based on whether an ad break is active on the timeline
     */
    private fun observeAdPlayback() {
        // distinctUntilChanged means setAdPlaying runs only when the value flips. Two consecutive
        // ranges inside the same ad break give true, true, which produces a single call.
        eventConsumer
            .activeRangeChangeObservable
            .map { event -> event.range.parent is AdBreakRange }
            .distinctUntilChanged()
            .subscribe { isAdBreakActive ->
                defaultPlayerView.setAdPlaying(isAdBreakActive)
            }
            .addTo(disposable)
    }

    /**
     * Two subscriptions share the same stream. Resolution start marks the player as loaded and
     * session end clears it; all other playback events are ignored.
     */
    private fun observeContentLoad() {
        eventConsumer
            .playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlaybackInfoResolutionStartEvent }
            .subscribe {
                defaultPlayerView.setPlayerLoaded(true)
            }.addTo(disposable)

        eventConsumer
            .playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlaybackSessionEndEvent }
            .subscribe {
                defaultPlayerView.setPlayerLoaded(false)
            }.addTo(disposable)
    }

    /**
     * The cache is saved or restored before getVisibleOverlays is read, so the loop sees the
     * result. Permitted overlays are never touched. Other overlays are hidden while PiP or
     * headless mode is on, so leaving PiP while headless is still enabled keeps them hidden.
     */
    private fun updateVisibleOverlaysVisibility(toBeShown: Boolean, canCache: Boolean) {
        if (canCache) {
            if (toBeShown) {
                overlayRegistry.restoreVisibleOverlaysFromCache()
            } else {
                overlayRegistry.clearVisibleOverlayRestorationCache()
                overlayRegistry.saveVisibleOverlaysToRestorationCache()
            }
        }

        overlayRegistry
            .getVisibleOverlays()
            .forEach {
                if (!isOverlayPermittedInHeadlessMode(it.id)) {
                    if (isPipModeOn || isHeadlessModeEnabled) {
                        hideOverlay(it)
                    } else {
                        showOverlay(it)
                    }
                }
            }
    }

    /**
     * The flag is updated before the call so that hideOverlay and showOverlay see the new state.
     * Entering PiP saves the visible set and hides the overlays; leaving PiP restores it and shows
     * them.
     */
    private fun observePipState() {
        eventConsumer.pipStateChangedEventObservable.subscribe {
            isPipModeOn = it.isEnabled
            // Save the visible overlays when PiP mode turns on and restore them when it turns off
            updateVisibleOverlaysVisibility(!isPipModeOn, true)
            PLogger.i(LOG_TAG, "$LOG_TAG: pipStateChangedEventObservable isPipModeOn:$isPipModeOn")
        }.addTo(disposable)
    }

    /**
     * The flag and the permitted ids are both stored before the update; canCache is false, so
     * headless changes never touch the PiP restoration cache.
     */
    private fun observeHeadlessModeChange() {
        eventConsumer
            .headlessModeChangeEventObservable
            .subscribe {
                isHeadlessModeEnabled = it.isEnabled
                permittedOverlayIdsInHeadlessMode = it.permittedOverlayIds
                // Hide the visible overlays in headless mode, except the permitted ones, without caching them
                updateVisibleOverlaysVisibility(!isHeadlessModeEnabled, false)
            }
            .addTo(disposable)
    }

    /**
     * Runs only after isOverlayRegistrationFinished is true. Otherwise sendMessage would append to
     * the list being iterated and throw ConcurrentModificationException. The queue is cleared
     * afterwards so the messages are not sent twice.
     */
    private fun publishCachedMessages() {
        initialMessageCacheQueue.forEach {
            sendMessage(it)
        }
        initialMessageCacheQueue.clear()
    }

    /**
     * For a custom transition, the visibility is applied in the animation callback rather than
     * immediately. Either way, the view is VISIBLE only outside PiP and, in headless mode, only
     * for permitted ids.
     */
    private fun showOverlay(overlay: PlayerOverlay) {
        val showOverlayView = !isPipModeOn && (!isHeadlessModeEnabled || isOverlayPermittedInHeadlessMode(overlay.id))
        (overlay.visibilityTransitions.show as? OverlayTransition.CustomTransition)
            ?.run {
                animationCallback.register {
                    overlay.view.visibility = if (showOverlayView) View.VISIBLE else View.GONE
                }
            }
            ?: run {
                overlay.view.visibility = if (showOverlayView) View.VISIBLE else View.GONE
            }

        // A headless overlay that is not permitted, outside PiP, is neither recorded as visible
        // nor announced. In PiP, the overlay is recorded and announced as visible even though its
        // view stays GONE, so it counts as visible for saving and restoring.
        if (!isPipModeOn && !showOverlayView) return

        overlayRegistry.addToVisibleOverlays(overlay.id)
        uiEventPublisher.publishUIEvent(
            OverlayVisibilityChangeEvent(
                overlayId = overlay.id,
                visible = true
            )
        )
    }

    /**
     * Uses the same transition handling as showOverlay, always ending with the view GONE. Removal
     * from the restoration cache happens only when asked, and it is used for overlays displaced by
     * the policy.
     */
    private fun hideOverlay(
        overlay: PlayerOverlay,
        isRemovedFromRestorationCache: Boolean = false,
    ) {
        (overlay.visibilityTransitions.hide as? OverlayTransition.CustomTransition)
            ?.run {
                animationCallback.register {
                    overlay.view.visibility = View.GONE
                }
            }
            ?: run {
                overlay.view.visibility = View.GONE
            }
        if (isRemovedFromRestorationCache) {
            overlayRegistry.removeFromVisibleOverlayRestorationCache(overlay.id)
        }
        // Always removes the overlay from the visible set and publishes visible = false, even if
        // it was already hidden.
        overlayRegistry.removeFromVisibleOverlays(overlay.id)
        uiEventPublisher.publishUIEvent(
            OverlayVisibilityChangeEvent(
                overlayId = overlay.id,
                visible = false
            )
        )
    }

    /**
     * Sets up the [PlayerOverlay]s created through the given [PlayerOverlayCreator]s on the default player view,
     * ordered by their z-order index and all set to [View.GONE] initially, then starts observing the player events.
     */
    @Suppress("LongParameterList")
    fun initialise(
        playerId: PlayerId,
        playerOverlayCreators: List<PlayerOverlayCreator>,
        parentPlayerContainer: ParentPlayerContainer,
        defaultPlayerView: PlayerContainer,
        lifecycleObserversManager: LifecycleObserversManager,
        playerConfig: PlayerConfig,
        stylingOverrides: StylingOverrides
    ) {
        // The id, mode and views are assigned before anything that reads them, including the
        // overlay creators, which receive this coordinator as their callbacks.
        this._playerId = playerId
        this.supportedUiMode = playerConfig.supportedUiMode
        // The cast throws ClassCastException if a PlayerContainer other than DefaultPlayerView is
        // passed.
        this.isTelevision = (defaultPlayerView as DefaultPlayerView).context.isTelevision()

        this.parentPlayerContainer = parentPlayerContainer
        this.defaultPlayerView = defaultPlayerView

        // Messages sent by overlays from within create() are queued until registration completes.
        isOverlayRegistrationFinished = false
        lifecycleObserversManager.addObserver(this)

        // The outer flow covers all overlay creation; each creator gets its own flow, named after
        // it and nested under this one.
        instrumentationMonitor?.startFlow(component = LOG_TAG, flowName = "overlays.create", possibleParents = listOf("player.build.ui"))
        // Create every overlay through its [PlayerOverlayCreator], then register the overlays in z-order
        playerOverlayCreators.map {
            instrumentationMonitor?.startFlow(component = LOG_TAG, flowName = it.name, possibleParents = listOf("overlays.create"))

            // This coordinator serves as the overlay dispatcher, message dispatcher, player
            // callbacks and container callbacks for every overlay.
            val playerOverlay =
                it.create(
                    playerId = playerId,
                    playerEvents = eventConsumer,
                    overlayDispatcher = this,
                    messageDispatcher = this,
                    playerCallbacks = this,
                    containerControlCallbacks = this,
                    stylingOverrides = stylingOverrides
                )

            instrumentationMonitor?.completeFlow(flowName = it.name)
            // Sorting is stable and ascending by z-order; for example, zOrderIndex values 5, 1 and
            // 3 get view indices 3, 1 and 2, so higher values are drawn later, on top.
            playerOverlay
        }.sortedBy { it.zOrderIndex }.forEachIndexed { index, playerOverlay ->
            // Overlay views are added after the first DEFAULT_VIEW_INDEX_OFFSET child views of the player view
            overlayRegistry.register(
                overlay = playerOverlay,
                viewIndex = index + DEFAULT_VIEW_INDEX_OFFSET
            )
            // Hidden initially
            playerOverlay.view.visibility = View.GONE
            // Each view is added GONE; it becomes visible only through requestVisibilityChange.
            defaultPlayerView.addView(playerOverlay.view, index + DEFAULT_VIEW_INDEX_OFFSET)
        }
        // Ensure messages that might have been passed earlier are now handled
        // after setting up the overlays
        isOverlayRegistrationFinished = true
        // Delivers the queued messages now that every overlay is registered and can receive them.
        publishCachedMessages()
        instrumentationMonitor?.completeFlow(flowName = "overlays.create")

        // Key and focus callbacks are attached only after all overlays are registered, so every
        // overlay can receive them.
        this.defaultPlayerView.setContainerControlCallbacks(this)
        // The subscriptions begin only here, after overlays and views exist, because their
        // handlers use defaultPlayerView and the registry.
        observePipState()
        observeContentLoad()
        observeHeadlessModeChange()
        observeAdPlayback()

        // Fullscreen-landscape-only players are locked to sensor landscape as soon as they
        // initialise.
        if (playerConfig.supportedUiMode == UiMode.ONLY_FULLSCREEN_LANDSCAPE) {
            parentPlayerContainer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        }
    }

    /**
     * Delegates to the interface's default implementation.
     */
    override fun observeLifecycleEvent(
        observable: Observable<LifecycleEvent>,
        lifecycleObserversManager: LifecycleObserversManager
    ) = super.observeLifecycleEvent(observable, lifecycleObserversManager)
}
