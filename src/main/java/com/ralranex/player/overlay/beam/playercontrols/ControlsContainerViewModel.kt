/*
 * Decides when the player controls container is shown, hidden or left to auto-hide, based on key
 * presses, touches, playback state and what other overlays report. Key-up and touch events come in
 * through onUIInteraction and either toggle visibility or re-arm an auto-hide timer through
 * maybeStartOverlayAutoHideTimer. There is one timer for the playing state and one for the paused
 * state, and both end in the same callback. Flags for casting, initial load, content resolution
 * and timebar focus are set by the player and overlay callbacks and read by those handlers.
 * isVisible changes only when this container's own visibility is reported, not when it is
 * requested.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.VideoResizeMode
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.metadataupdater.ContentMetaDataUpdater
import com.veltavo.player.ui.common.events.TouchSource
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlMuteUnMuteContract
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlInAppPipContract
import com.ralranex.player.overlay.beam.playercontrols.common.utils.ControlsVisibilityTimer
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager

/**
 * Implementation of [BasePlayerControlsViewModel].
 *
 * It receives events from the UI and uses them to control the visibility and the auto hide
 * behaviour of the player controls container.
 *
 * @param[config] The in context of this component view model [PlayerControlsOverlayConfig] to set autohide duration
 * @param[overlayVisibilityManager] Manager that needs to be used to control visibility of overlays
 *                                  that belong to player controls component
 */
internal class ControlsContainerViewModel(
    playerId: PlayerId,
    private val id: String,
    events: EventConsumer,
    overlayVisibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>,
    private val config: PlayerControlsOverlayConfig,
    private val skipActionManager: SkipActionManager,
    private val playingStateVisibilityTimer: ControlsVisibilityTimer =
        ControlsVisibilityTimer(
            autoHideDelayMs = config.autoHideInPlayStateTimeoutMs,
        ),
    private val pauseStateVisibilityTimer: ControlsVisibilityTimer =
        ControlsVisibilityTimer(
            autoHideDelayMs = config.autoHideInPauseStateTimeoutMs,
        ),
    contentMetaDataUpdater: ContentMetaDataUpdater
) : BasePlayerControlsViewModel(
    playerId = playerId,
    id = id,
    eventConsumer = events,
    visibilityManager = overlayVisibilityManager,
    contentMetaDataUpdater = contentMetaDataUpdater
),
    ControlsContainerContract.ViewModel,
    PlayerControlMuteUnMuteContract.ViewActionDelegate,
    PlayerControlInAppPipContract.ViewActionDelegate,
    ControlsContainerContract.DataBindings {

    /**
     * Set as soon as any event of a gesture has more than one pointer. It stays set until an UP or
     * CANCEL arrives, so in pinch-to-zoom mode the lift that ends a pinch does not toggle the
     * controls.
     */
    private var isMultiPointerGesture: Boolean = false

    /**
     * Chooses which of the two timers maybeStartOverlayAutoHideTimer starts. It is updated only by
     * onPlayPause.
     */
    private var isPlaying: Boolean = false

    /**
     * Read together with timebarHasKeyActionDown. Both must be true for a key-up to count as
     * coming from the timebar.
     */
    private var isTimebarFocused = false

    /**
     * True from the start to the end of playback info resolution. While it is true, the timer end
     * callback re-arms the timer instead of hiding the controls.
     */
    private var isResolvingContent = false

    private var timebarHasKeyActionDown = false
    /**
     * Set when resolution starts and cleared on the first rendered frame or when the controls are
     * hidden. While it is set, the auto-hide timer is never started.
     */
    private var isVisibleForInitialLoad = false
    private var isVisible = false
    private var isCasting = false

    /**
     * Each scroll re-arms the auto-hide timer, so dragging keeps the controls up. Returning true
     * marks the scroll as handled.
     */
    private val detector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            maybeStartOverlayAutoHideTimer()
            return true
        }
    })

    override val requestFocus: MutableLiveData<Unit> = MutableLiveData<Unit>()
    override val focusedOverlayId: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Carries the playing state on every play or pause and false on release, so the view can keep
     * the screen on only during playback.
     */
    override val setScreenWakeLock = MutableLiveData<Boolean>()

    /**
     * Both timers share this callback, and it does nothing if the controls are already hidden. If
     * content is still resolving when a timer fires, both timers are cleared and one is started
     * again instead of hiding.
     */
    private val visibilityTimerEndCallback: () -> Unit = {
        if (isVisible) {
            if (isResolvingContent) {
                clearVisibilityTimer()
                maybeStartOverlayAutoHideTimer()
            } else {
                requestVisibilityChange(false)
            }
        }
    }

    /**
     * The end callback is attached before the event observers are registered, so a timer started
     * by the first event already has its callback.
     */
    init {
        playingStateVisibilityTimer.setTimerEndCallback(visibilityTimerEndCallback)
        pauseStateVisibilityTimer.setTimerEndCallback(visibilityTimerEndCallback)
        initEventObservers()
    }

    /**
     * True only if a key went down while the timebar held focus. onTimebarFocusChange and
     * onKeyPress clear the down flag.
     */
    private fun isActionFromTimebar() = timebarHasKeyActionDown && isTimebarFocused

    /**
     * These overlays can take focus above the timebar. With none of them visible, DPAD_UP from the
     * timebar has nowhere to go, so onKeyPress hides the controls instead.
     */
    private fun isFocusablePresentAboveTimebar() =
        visibleOverlays.any { it == "player_next" || it == "player_skip_section" }

    /**
     * This is the single gate for auto-hide. Casting, hidden controls or an initial-load hold stop
     * it. Scrubbing clears any running timer so the controls stay up while seeking. A paused state
     * whose pause timeout equals NO_AUTO_HIDE_DURATION also clears the timers and starts none.
     */
    private fun maybeStartOverlayAutoHideTimer() {
        if (isCasting || !isVisible || isVisibleForInitialLoad) {
            return
        }
        if (skipActionManager.isScrubbing()) {
            clearVisibilityTimer()
            return
        }
        if (isPlaying) {
            playingStateVisibilityTimer.start()
        } else {
            if (config.autoHideInPauseStateTimeoutMs == NO_AUTO_HIDE_DURATION) {
                clearVisibilityTimer()
                return
            }
            pauseStateVisibilityTimer.start()
        }
    }

    /**
     * Called only for ACTION_UP. With the controls visible, DPAD_UP from the focused timebar hides
     * them when nothing focusable sits above it, and any other key re-arms the timer. With the
     * controls hidden, any key but BACK shows them if interaction is allowed. The down flag is
     * always reset at the end, so each key-up needs its own ACTION_DOWN on the timebar.
     */
    private fun onKeyPress(keyEvent: KeyEvent) {
        if (!isCasting) {
            if (isVisible) {
                if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                    isActionFromTimebar() &&
                    !isFocusablePresentAboveTimebar()
                ) {
                    clearVisibilityTimer()
                    requestVisibilityChange(false)
                } else {
                    maybeStartOverlayAutoHideTimer()
                }
            } else if (keyEvent.keyCode != KeyEvent.KEYCODE_BACK && isInteractionAllowed()) {
                requestShowControlsOverlay(keyEvent, isPlaying)
            }
        }
        timebarHasKeyActionDown = false
    }

    /**
     * Example: a two-finger pinch in PINCH_TO_ZOOM mode sets isMultiPointerGesture. Its final
     * ACTION_UP is then not treated as a tap, and the flag is cleared afterwards. A single-finger
     * ACTION_UP on the container view toggles visibility, while on any other view it only re-arms
     * the timer.
     */
    private fun onTouch(source: UIInteractionSource.Touch) {
        // Every touch action goes to the detector, so it sees the whole gesture and can spot
        // scrolls.
        detector.onTouchEvent(source.touchEvent)

        val pinchToZoomInProgress = currentVideoResizeMode == VideoResizeMode.PINCH_TO_ZOOM

        if (source.touchEvent.pointerCount > 1) {
            isMultiPointerGesture = true
        }

        val isLastPointerUp = if (pinchToZoomInProgress) {
            /**
             * - To avoid jumpy behaviour when pinch to zooming, overlay visibility should be applied
             * on last pointer exit event
             *
             * - Last pointer exit event could be either [MotionEvent.ACTION_UP] or [MotionEvent.ACTION_CANCEL],
             * therefore the pinch gesture state is also nullified on receiving
             * [MotionEvent.ACTION_CANCEL] event
             */
            !isMultiPointerGesture && !isCasting && source.touchEvent.action == MotionEvent.ACTION_UP
        } else {
            !isCasting && source.touchEvent.action == MotionEvent.ACTION_UP
        }

        if (isLastPointerUp) {
            if (source.sourceView is TouchSource.ContainerView) {
                requestVisibilityChange(!isVisible)
            } else {
                maybeStartOverlayAutoHideTimer()
            }
        }

        // Last pointer is up therefore should nullify gesture state
        if (isMultiPointerGesture && (source.touchEvent.action == MotionEvent.ACTION_UP || source.touchEvent.action == MotionEvent.ACTION_CANCEL)) {
            isMultiPointerGesture = false
        }
    }

    /**
     * Both timers are cleared because either one may be running, depending on the last play state.
     */
    override fun clearVisibilityTimer() {
        playingStateVisibilityTimer.clear()
        pauseStateVisibilityTimer.clear()
    }

    override fun inAppPipButtonAction() {
        maybeStartOverlayAutoHideTimer()
    }

    override fun muteButtonAction() {
        maybeStartOverlayAutoHideTimer()
    }

    override fun onAccessibilityFocusChanged() {
        maybeStartOverlayAutoHideTimer()
    }

    /**
     * Both timers are cleared before their delays change. No countdown runs on under the old
     * delay, and the next event starts one with the delay that matches accessibility.
     */
    override fun onAccessibilityServiceEnabledStateChange(enabled: Boolean) {
        clearVisibilityTimer()
        if (enabled) {
            playingStateVisibilityTimer.updateAutoHideDelayMs(
                config.autoHideInAccessibilityPlayStateTimeout
            )
            pauseStateVisibilityTimer.updateAutoHideDelayMs(
                config.autoHideInAccessibilityPauseStateTimeout
            )
        } else {
            playingStateVisibilityTimer.updateAutoHideDelayMs(config.autoHideInPlayStateTimeoutMs)
            pauseStateVisibilityTimer.updateAutoHideDelayMs(config.autoHideInPauseStateTimeoutMs)
        }
    }

    override fun onCastConnected() { }

    override fun onCastNotConnected() { }

    /**
     * The first frame ends the initial-load hold and hides the controls at once, without waiting
     * for a timer.
     */
    override fun onFirstFrameRender(firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        isVisibleForInitialLoad = false
        clearVisibilityTimer()
        requestVisibilityChange(false)
    }

    override fun onOverlayFocusChange(
        oldFocusedOverlayId: String?,
        newFocusedOverlayId: String?
    ) {
        focusedOverlayId.setValue(newFocusedOverlayId)
    }

    override fun onOverlayVisibilityChange(overlayId: String, visible: Boolean) {
        // The base class is updated first, then each overlay rule runs. Only reports for this
        // container's own id go on to change isVisible.
        super.onOverlayVisibilityChange(overlayId, visible)

        if (isCasting && overlayId == "track_selection" && !visible) {
            requestVisibilityChange(true)
        }
        // thumbnail overlay becomes visible when user forward / rewind,
        // the player controls with this behaviour should remain visible while user is
        // forward / rewinding
        if (overlayId == "thumbnail_overlay") {
            // While thumbnails are showing during seeking, the timer is stopped. Hiding them
            // re-arms it.
            if (visible) {
                clearVisibilityTimer()
            } else {
                maybeStartOverlayAutoHideTimer()
            }
        }
        if (overlayId != id) {
            return
        }

        isVisible = visible

        // Hiding drops the initial-load hold, so the next time the controls show they auto-hide as
        // usual.
        if (!visible) {
            isVisibleForInitialLoad = false
        }
        maybeStartOverlayAutoHideTimer()
    }

    /**
     * The timer is re-armed for the new state before the wake lock value is posted. postValue
     * hands the value to the main thread, so observers get it later and not during this call.
     */
    override fun onPlayPause(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        maybeStartOverlayAutoHideTimer()
        setScreenWakeLock.postValue(isPlaying)
    }

    override fun onPlaybackInfoResolutionEnd(playable: Playable?) {
        super.onPlaybackInfoResolutionEnd(playable)
        isResolvingContent = false
    }

    /**
     * The controls are forced visible and the initial-load hold is set, so no timer hides them
     * until the first frame renders or they are hidden by other means.
     */
    override fun onPlaybackInfoResolutionStart(contentMetadata: ContentMetadata) {
        super.onPlaybackInfoResolutionStart(contentMetadata)
        isVisibleForInitialLoad = true
        isResolvingContent = true
        clearVisibilityTimer()
        requestVisibilityChange(true)
    }

    /**
     * A program change hides visible controls, unless the user is scrubbing.
     */
    override fun onProgramTransition() {
        if (isVisible && !skipActionManager.isScrubbing()) {
            clearVisibilityTimer()
            requestVisibilityChange(false)
        }
    }

    override fun onTimebarFocusChange(hasFocus: Boolean) {
        isTimebarFocused = hasFocus
        // Losing focus drops a pending ACTION_DOWN, so a later key-up is not taken as coming from
        // the timebar.
        if (!hasFocus) {
            timebarHasKeyActionDown = false
        }
    }

    override fun onTimebarKeyPress(keyEvent: KeyEvent) {
        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
            timebarHasKeyActionDown = true
        }
    }

    /**
     * Keys are handled only on ACTION_UP. Touches are passed on for every action so that pointer
     * tracking and the gesture detector see the full sequence.
     */
    override fun onUIInteraction(source: UIInteractionSource) {
        if (source is UIInteractionSource.KeyPress && source.keyEvent.action == KeyEvent.ACTION_UP) {
            onKeyPress(source.keyEvent)
        }
        if (source is UIInteractionSource.Touch) {
            onTouch(source)
        }
    }

    /**
     * The base class is released first, then both timers. The wake lock is set false synchronously
     * with setValue, so it must be called on the main thread.
     */
    override fun release() {
        super.release()
        playingStateVisibilityTimer.release()
        pauseStateVisibilityTimer.release()
        setScreenWakeLock.setValue(false)
    }

    override fun requestFocus() = requestFocus.setValue(Unit)

    /**
     * This value is compared only against the pause-state timeout. The play-state timer ignores
     * it.
     */
    private companion object {
        /**
         * This value is used to indicate that the player controls container should not auto hide
         * until the user preforms an action which would cause the controls to show again.
         */
        @Deprecated("This constant is deprecated.")
        const val NO_AUTO_HIDE_DURATION = -1L
    }
}
