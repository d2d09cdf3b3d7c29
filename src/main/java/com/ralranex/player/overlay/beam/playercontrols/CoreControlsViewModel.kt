/*
 * Runs the core playback controls overlay: play/pause, jump skips and stepped fast-forward/rewind,
 * plus the accessibility strings for each. Player callbacks, key events and view actions update
 * private flags and then republish LiveData that the view binds to. The main value is
 * visibilityState, which checkAndShowPlayPauseVisibility rebuilds in full and
 * checkAndShowSkipButtons patches. Speed steps, playhead, scrubber and skip enablement live in
 * skipActionManager, which this class queries and updates, and every playback change goes out as a
 * request on playerOverlayCallbacks. The inherited canShowControls flag is shared state: scrubbing
 * and continuous skipping turn it off, and most visibility checks read it.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.os.SystemClock
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.MediaSessionEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.metadataupdater.ContentMetaDataUpdater
import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.util.ResourceProvider
import com.veltavo.player.utils.setValueIfDifferent
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract.ContinuousSkipIndicator
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract.JumpSkipIndicator
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract.SkipMultiplierState
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract.VisibilityState
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.PlayPauseButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.SkipForwardBackwardButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionAction
import com.ralranex.player.overlay.beam.playercontrols.utils.AccessibilityTimeFormatter
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import kotlin.math.min
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Plays three roles: it is the view's action delegate, its data-binding source and a subclass of
 * the shared controls view model, whose player callbacks it overrides.
 */
internal class CoreControlsViewModel(
    playerId: PlayerId,
    eventConsumer: EventConsumer,
    overlayEventDispatcher: OverlayEventDispatcher,
    visibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    private val config: PlayerControlsOverlayConfig,
    private val id: String,
    private val skipActionManager: SkipActionManager,
    private val accessibilityTimeFormatter: AccessibilityTimeFormatter,
    private val resourceProvider: ResourceProvider,
    contentMetaDataUpdater: ContentMetaDataUpdater,
) : CoreControlsContract.ViewActionDelegate,
    BasePlayerControlsViewModel(
        playerId,
        id,
        eventConsumer,
        playerOverlayCallbacks,
        visibilityManager,
        overlayEventDispatcher,
        config,
        contentMetaDataUpdater,
    ),
    CoreControlsContract.DataBindings {

    /**
     * Rebuilt in full by checkAndShowPlayPauseVisibility, patched field by field by
     * checkAndShowSkipButtons, and replaced outright on stop or completion.
     */
    override val visibilityState = MutableLiveData(DEFAULT_VISIBILITY_STATE)
    /**
     * Reset to false on every play/pause change, and set on each scrub action to whether a
     * fast-forward or rewind is running.
     */
    override val isFfwdingOrRwding = MutableLiveData<Boolean>()
    override val isPlaying = MutableLiveData(false)
    /**
     * Holds the window-adjusted position (windowOffset plus the manager's scrubber value), while
     * skipActionManager keeps the unadjusted value.
     */
    override val scrubberPosition = MutableLiveData<Long>()
    override val continuousSkipIndicatorState = MutableLiveData<ContinuousSkipIndicator>()
    override val jumpSkipIndicatorState = MutableLiveData<JumpSkipIndicator>()
    override val isTVAccessibilityEnabled = MutableLiveData<Boolean>()
    override val playPauseAccessibilityAnnouncementResId = MutableLiveData<Int>()
    override val ffwdButtonContentDescriptionResId = MutableLiveData<Int>()
    override val rwdButtonContentDescriptionResId = MutableLiveData<Int>()
    override val ffwdActionAccessibilityAnnouncement = MutableLiveData<String>()
    override val rwdActionAccessibilityAnnouncement = MutableLiveData<String>()
    override val timebarFocusAccessibilityAnnouncement = MutableLiveData<String>()
    override val skipButtonActionAccessibilityAnnouncement = MutableLiveData<String>()

    /**
     * Empty until the first prohibited-APIs event, so play, pause and skip all start out allowed.
     */
    private var updatedProhibitedPlaybackApis = emptySet<PlaybackApis>()
    /**
     * Last duration from onPlayheadUpdate, 0 until the first update; remainingContentDuration
     * returns it unchanged in that case.
     */
    private var contentDuration = 0L
    private var isBuffering = false
    /**
     * Separates first-load buffering from mid-playback buffering; set on the first play/pause
     * change and cleared on new content, completion and stop.
     */
    private var hasPlayed = false
    private var isLoading = false
    /**
     * Down time of a D-pad left/right long press, or 0 when no hold is being tracked; onActionUp
     * uses a non-zero value to swallow the release.
     */
    private var longPressStartTime = 0L
    /**
     * Gates skip-button visibility on playback state; false while content is loading, true once
     * playback or a seek has begun.
     */
    private var skipButtonsPlaybackStateVisibility = false
    private var timebarHasFocus = false
    private var playPauseAccessibilityButtonHasFocus = false
    /**
     * Captured only on the first speed step of a fast-forward or rewind, so later steps cannot
     * overwrite the state from before skipping started.
     */
    private var wasPausedBeforeFfwdOrRwd = false

    // Hides the controls while the user is scrubbing the seekbar
    private val onScrubListenerObserver = Observer<Boolean> {
        // A true value means scrubbing has begun, which hides the controls; false brings them
        // back. Visibility is then recomputed from the new flag.
        canShowControls = !it
        onControlShowUpdate(canShowControls)
    }

    init {
        initEventObservers()
        // observeForever has no lifecycle owner, so this observer stays attached until release
        // removes it.
        skipActionManager.seekbarScrubState.observeForever(onScrubListenerObserver)
        // A Play from the media session while the playhead lies outside the DVR window first shows
        // the overlay and then jumps to the live edge.
        eventConsumer.mediaSessionEventObservable
            .subscribe { mediaSessionEvent ->
                if (mediaSessionEvent is MediaSessionEvent.Play && isPlayheadOutOfDVRWindow()) {
                    requestVisibilityChange(true)
                    seekToLiveEdge()
                }
            }.addTo(disposables)
        observePlayerControlElementConfig()
    }

    override fun release() {
        // Removed before the base release so the scrub observer is detached before the base class
        // tears down its own state.
        skipActionManager.seekbarScrubState.removeObserver(onScrubListenerObserver)
        super.release()
    }

    override fun onCastRemotePlaybackSessionStart(
        deviceName: String,
        contentMetadata: ContentMetadata?,
    ) {
        super.onCastRemotePlaybackSessionStart(deviceName, contentMetadata)
    }

    override fun onPlaybackInfoResolutionStart(contentMetadata: ContentMetadata) {
        super.onPlaybackInfoResolutionStart(contentMetadata)
        // New content returns to the loading state with hasPlayed false, so canShowPlayPauseButton
        // is false and the rebuilt state hides play/pause and skip buttons.
        isLoading = true
        skipButtonsPlaybackStateVisibility = false
        hasPlayed = false
        visibilityState.value = checkAndShowPlayPauseVisibility()
        checkAndShowSkipButtons()
    }

    override fun onPlaybackInfoResolutionEnd(playable: Playable?) {
        super.onPlaybackInfoResolutionEnd(playable)
        // Read after the base call so the manager gets the DVR flag as it stands once the base
        // class has processed the playable.
        skipActionManager.isDVREnabled = isDVREnabled
    }

    override fun onPlaybackStopped() {
        resetVisibilityState()
    }

    override fun onPlaybackCompleted() {
        hasPlayed = false
        // Uses the fixed completion layout, but play/pause visibility still follows the element
        // config; the skip-forward flags keep their defaults.
        visibilityState.value = PLAYBACK_COMPLETE_VISIBILITY_STATE.copy(
            playPauseButtonVisibility = playPauseButtonVisibilityConfig(),
        )
    }

    override fun onPlayheadUpdate(contentPlayheadMs: Long, contentDurationMs: Long) {
        contentDuration = contentDurationMs
        // The manager takes duration first and playhead second, which is the reverse of this
        // method's parameter order.
        skipActionManager.updatePlayhead(contentDurationMs, contentPlayheadMs)
    }

    override fun onAfterPlayheadUpdate() {
        // Skip enablement depends on the playhead just stored, so the buttons are rechecked after
        // every update.
        checkAndShowSkipButtons()
    }

    override fun onProhibitedPlaybackApisChangeEvent(
        prohibitedPlaybackApis: Set<PlaybackApis>,
    ) {
        // Stored before recomputing, because every isPlayAllowed, isPauseAllowed and isSkipAllowed
        // check reads this set.
        this.updatedProhibitedPlaybackApis = prohibitedPlaybackApis
        visibilityState.value = checkAndShowPlayPauseVisibility()
        checkAndShowSkipButtons()
    }

    override fun onFirstFrameRender(firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        super.onFirstFrameRender(firstFrameRenderEvent)
        // Multiview takes priority over live, and live over ordinary playback, when choosing the
        // playing announcement.
        updatePlayPauseAccessibilityAnnouncement(
            when {
                isComposite -> R.string.psdk_beam_pco_player_playing_multiview_action
                streamMode.isLiveContent() -> R.string.psdk_beam_pco_player_playing_live_action
                else -> R.string.psdk_beam_pco_player_playing_action
            },
        )
    }

    override fun onUIInteraction(source: UIInteractionSource) {
        when (source) {
            is UIInteractionSource.KeyPress -> {
                val event = source.keyEvent

                // During an ad, D-pad keys drive skipping unless the accessibility play/pause
                // button holds focus.
                val isAdKeyPressEvent = isAdPlaying &&
                    !playPauseAccessibilityButtonHasFocus

                // Seek keys are handled only when the timebar has focus (or during an ad key
                // press) and the overlay is showing; media keys below are handled either way.
                if (timebarHasFocus || isAdKeyPressEvent) {
                    if (isOverlayVisible) {
                        // Do not handle FFWD and REWIND events if it is already in progress
                        if (!isFFWDorRWDinProgress() && event.action == KeyEvent.ACTION_DOWN) {
                            onActionDown(event)
                        } else {
                            // An ACTION_DOWN that arrives while a skip is running falls through
                            // here and is ignored, so key-repeat downs cannot start another speed
                            // step.
                            if (event.action == KeyEvent.ACTION_UP) {
                                onActionUp(event)
                            }
                        }
                    }
                }
                // Runs after the focus-dependent handling, so a media key is still processed even
                // when the timebar lacks focus.
                onMediaKeyPress(event)
            }

            else -> Unit
        }
    }

    fun onKeyEvent(event: KeyEvent): Boolean {
        // Back/Escape on release first cancels a running fast-forward or rewind and resumes play,
        // then tries to hide a visible overlay; returning true marks the key as consumed.
        return if ((event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) && event.action == KeyEvent.ACTION_UP) {
            when {
                isFFWDorRWDinProgress() -> {
                    returnToNormalSpeed(isCancelled = true)
                    playerOverlayCallbacks.requestPlay(id)
                    true
                }
                isOverlayVisible -> when {
                    // The overlay is not hidden during the initial load (isLoading true, hasPlayed
                    // false), so Back passes through to the caller.
                    hasPlayed || !isLoading -> {
                        requestVisibilityChange(false)
                        true
                    }
                    else -> false
                }
                else -> false
            }
        } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Up/Down are reported as consumed only while a fast-forward or rewind is running.
            skipActionManager.isFFWDorRWDinProgress()
        } else {
            false
        }
    }

    override fun onControlShowUpdate(canShowControls: Boolean) {
        // The base class calls this when control visibility may change; the argument is not read,
        // and both checks use the shared canShowControls flag instead.
        visibilityState.value = checkAndShowPlayPauseVisibility()
        checkAndShowSkipButtons()
    }

    override fun onPlayPause(newIsPlaying: Boolean) {
        isLoading = false
        // isPlaying and hasPlayed must be set before the rebuild, because canShowPlayPauseButton
        // reads both.
        isPlaying.value = newIsPlaying
        hasPlayed = true
        visibilityState.value = checkAndShowPlayPauseVisibility()
        // Set after the rebuild, so the skip buttons only switch on through the
        // checkAndShowSkipButtons call that follows.
        skipButtonsPlaybackStateVisibility = true
        isFfwdingOrRwding.setValueIfDifferent(false)
        checkAndShowSkipButtons()
    }

    override fun onBufferingIndicatorVisible() {
        // Buffering before the first play counts as loading, which hides play/pause and skip
        // buttons; buffering after that keeps the skip buttons available.
        if (hasPlayed) {
            isBuffering = true
            skipButtonsPlaybackStateVisibility = true
        } else {
            isLoading = true
            skipButtonsPlaybackStateVisibility = false
        }

        visibilityState.value = checkAndShowPlayPauseVisibility()
        checkAndShowSkipButtons()
    }

    override fun onBufferingIndicatorHidden() {
        // Clears both flags without recomputing visibility; the next event that calls
        // checkAndShowPlayPauseVisibility picks up the change.
        isBuffering = false
        isLoading = false
    }

    override fun onSeekStart() {
        // A seek before the first play leaves the skip buttons unchanged.
        if (hasPlayed) {
            skipButtonsPlaybackStateVisibility = true
            checkAndShowSkipButtons()
        }
    }

    override fun onSeekEnd(seekEndEvent: PlaybackStateEvent.SeekEndEvent) {
        // The jump indicator shown by a skip button stays up until the seek it started has ended.
        resetJumpSkipIndicator()
    }

    override fun playPauseButtonAction() {
        // The on-screen button sends only the individual Play or Pause event; the media-key path
        // sends the combined PlayPause event instead.
        handlePlayPause(
            dispatchCombinedEvent = false,
            dispatchIndividualEvent = true,
        )
    }

    override fun ffwdButtonAction(isEnabled: Boolean) {
        if (!isEnabled) {
            onFfwdButtonDisabledAction()
            return
        }
        if (isSkipAllowed(updatedProhibitedPlaybackApis)) {
            if (!isFFWDorRWDinProgress()) {
                // If the content was paused when skipping starts, the TV play/pause button stays
                // visible while skipping.
                wasPausedBeforeFfwdOrRwd = isPaused()
            }

            dispatchInteractionEvent(PlayerControlsInteractionAction.FastForward)

            // Fast-forward while rewinding slows the rewind by one step rather than reversing
            // direction. If that step leaves no rewind, playback returns to normal speed and
            // resumes.
            if (isRewinding()) {
                jumpDownRewind()
                if (!isRewinding()) {
                    returnToNormalSpeedAndPlay()
                    return
                }
                enableFastSkipIndicator(false)
                requestSkipStart(-currentRWDSpeedSkipDuration())
                announceRwdButtonAction()
                updateRwdButtonContentDescription()
                return
            }

            // Playback is paused only when fast-forward starts; later presses just raise the
            // speed. Each step restarts the skip with the new speed's skip duration.
            if (!isFastForwarding()) {
                playerOverlayCallbacks.requestPause(id)
            }
            jumpUpFastForward()
            enableFastSkipIndicator(true)
            requestSkipStart(currentFFWDSpeedSkipDuration())
            announceFfwdButtonAction()
            updateFfwdButtonContentDescription()
        }
    }

    override fun rwdButtonAction(isEnabled: Boolean) {
        if (!isEnabled) {
            onRwdButtonDisabledAction()
            return
        }
        if (isSkipAllowed(updatedProhibitedPlaybackApis)) {
            if (!isFFWDorRWDinProgress()) {
                wasPausedBeforeFfwdOrRwd = isPaused()
            }

            dispatchInteractionEvent(PlayerControlsInteractionAction.Rewind)

            // Mirrors ffwdButtonAction: rewind while fast-forwarding steps the fast-forward speed
            // down, and stepping past the lowest speed resumes normal playback.
            if (isFastForwarding()) {
                jumpDownFastForward()
                if (!isFastForwarding()) {
                    returnToNormalSpeedAndPlay()
                    return
                }
                enableFastSkipIndicator(true)
                requestSkipStart(currentFFWDSpeedSkipDuration())
                announceFfwdButtonAction()
                updateFfwdButtonContentDescription()
                return
            }

            if (!isRewinding()) {
                playerOverlayCallbacks.requestPause(id)
            }

            jumpUpRewind()
            enableFastSkipIndicator(false)
            // The duration is negated so that requestSkipStart moves backward.
            requestSkipStart(-currentRWDSpeedSkipDuration())
            announceRwdButtonAction()
            updateRwdButtonContentDescription()
        }
    }

    override fun skipBackwardButtonAction() {
        if (isSkipAllowed(updatedProhibitedPlaybackApis)) {
            dispatchInteractionEvent(PlayerControlsInteractionAction.SkipBackward)

            // While a continuous skip is running, the skip button only ends it and resumes play,
            // with no jump.
            if (isFastForwarding() || isRewinding()) {
                returnToNormalSpeedAndPlay()
                return
            }

            // While playing, the player receives a relative skip of the configured duration. The
            // indicator and scrubber use the manager's precomputed target, e.g. windowOffset 1000
            // and backwardSkipPosition 20000 publish 21000 while the manager stores 20000.
            if (isPlayingNow()) {
                val scrubberBackwardSkipPosition = skipActionManager.backwardSkipPosition
                val backwardCurrentContentTimeMs = windowOffset + scrubberBackwardSkipPosition
                enableJumpSkipIndicator(false, backwardCurrentContentTimeMs)
                playerOverlayCallbacks.requestSkip(
                    id,
                    -config.skipBackwardDurationMs,
                    SeekInitiator.USER,
                )
                scrubberPosition.value = backwardCurrentContentTimeMs
                skipActionManager.updateScrubberPosition(scrubberBackwardSkipPosition)
                announceSkipButtonAction()
            } else {
                // While paused, the player is sent an absolute seek to the manager's target
                // position instead of a relative skip.
                val scrubberBackwardSkipPosition = skipActionManager.backwardSkipPosition
                val backwardCurrentContentTimeMs = windowOffset + scrubberBackwardSkipPosition
                enableJumpSkipIndicator(false, backwardCurrentContentTimeMs)
                playerOverlayCallbacks.requestSeek(
                    id,
                    PlaybackPosition.ContentPlaybackPosition(ContentTime(scrubberBackwardSkipPosition)),
                    seekInitiator = SeekInitiator.USER,
                )
                scrubberPosition.value = backwardCurrentContentTimeMs
                skipActionManager.updateScrubberPosition(scrubberBackwardSkipPosition)
                announceSkipButtonAction()
            }
        }
    }

    override fun skipForwardButtonAction() {
        if (isSkipAllowed(updatedProhibitedPlaybackApis)) {
            dispatchInteractionEvent(PlayerControlsInteractionAction.SkipForward)

            // Same flow as skipBackwardButtonAction, using the forward target and the positive
            // skip duration.
            if (isFastForwarding() || isRewinding()) {
                returnToNormalSpeedAndPlay()
                return
            }

            if (isPlayingNow()) {
                val scrubberForwardSkipPosition = skipActionManager.forwardSkipPosition
                val forwardCurrentContentTimeMs = windowOffset + scrubberForwardSkipPosition
                enableJumpSkipIndicator(true, forwardCurrentContentTimeMs)
                playerOverlayCallbacks.requestSkip(
                    id,
                    config.skipForwardDurationMs,
                    SeekInitiator.USER,
                )
                scrubberPosition.value = forwardCurrentContentTimeMs
                skipActionManager.updateScrubberPosition(scrubberForwardSkipPosition)
                announceSkipButtonAction()
            } else {
                val scrubberForwardSkipPosition = skipActionManager.forwardSkipPosition
                val forwardCurrentContentTimeMs = windowOffset + scrubberForwardSkipPosition
                enableJumpSkipIndicator(true, forwardCurrentContentTimeMs)
                playerOverlayCallbacks.requestSeek(
                    id,
                    PlaybackPosition.ContentPlaybackPosition(ContentTime(scrubberForwardSkipPosition)),
                    seekInitiator = SeekInitiator.USER,
                )
                scrubberPosition.value = forwardCurrentContentTimeMs
                skipActionManager.updateScrubberPosition(scrubberForwardSkipPosition)
                announceSkipButtonAction()
            }
        }
    }

    override fun cancelScrubbing() {
        // Ends a running fast-forward or rewind as cancelled and resumes play; with nothing
        // running it does nothing.
        if (isFFWDorRWDinProgress()) {
            returnToNormalSpeed(isCancelled = true)
            playerOverlayCallbacks.requestPlay(id)
        }
    }

    override fun onScrubAction(scrubbedPosition: ContentTime) {
        refreshFastSkipIndicator()
        isFfwdingOrRwding.setValueIfDifferent(isRewinding() || isFastForwarding())
        // A negative windowOffset is added in, a positive one is ignored. E.g. offset -5000 and
        // scrub 3000 give -2000, which counts as reaching the start, so a running rewind stops and
        // play resumes.
        val scrubbedAbsolutePosition =
            scrubbedPosition + Duration(min(windowOffset, 0L))
        if (scrubbedAbsolutePosition.timeMs.compareTo(0L) <= 0) {
            if (isRewinding()) {
                returnToNormalSpeedAndPlay()
            }
        }

        if (isFastForwarding()) {
            // StartOverLive stops fast-forward one skip step before the end: duration 600000 and
            // skip 10000 stop at 590000. Other modes stop only at 600000 or beyond.
            val isAtTheEndPosition =
                scrubbedPosition.timeMs >= contentDuration - config.skipForwardDurationMs
            if (streamMode == StreamMode.StartOverLive && isAtTheEndPosition) {
                returnToNormalSpeedAndPlay()
            } else if (scrubbedPosition.timeMs >= contentDuration) {
                returnToNormalSpeedAndPlay()
            }
        }
        // The manager gets the raw scrub position, not the window-adjusted one, and skip-button
        // enablement is rechecked against it.
        skipActionManager.updateScrubberPosition(scrubbedPosition.timeMs)
        checkAndShowSkipButtons()
    }

    override fun playPauseAccessibilityButtonFocusChange(hasFocus: Boolean) {
        playPauseAccessibilityButtonHasFocus = hasFocus
    }

    override fun onScreenReaderEnabledStateChange(enabled: Boolean) {
        isTVAccessibilityEnabled.value = enabled
    }

    override fun timebarFocusChange(hasFocus: Boolean) {
        timebarHasFocus = hasFocus
        // Remaining time is announced only when the timebar gains focus while paused; any other
        // change clears the announcement.
        if (hasFocus && isPaused()) {
            updateTimebarAccessibilityAnnouncement()
        } else {
            stopTimebarAccessibilityAnnouncement()
        }
    }

    private fun onMediaKeyPress(event: KeyEvent) {
        // Media keys act on release only, so a held key fires once.
        if (event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // Outside an ad, or with the overlay showing, the center key is left to the
                    // focused view.
                    if (isAdPlaying && !isOverlayVisible) {
                        handlePlayPause(event)
                    }
                }

                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> handlePlayPause(event)

                KeyEvent.KEYCODE_MEDIA_REWIND -> {
                    // Each media seek key checks manager enablement, then shows the overlay, then
                    // runs the same action as the on-screen button.
                    if (skipActionManager.isBackwardSkipEnabled(windowOffset)) {
                        requestShowControlsOverlay(event, isPlayingNow())
                        rwdButtonAction()
                    }
                }

                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                    if (skipActionManager.isForwardSkipEnabled()) {
                        requestShowControlsOverlay(event, isPlayingNow())
                        ffwdButtonAction()
                    }
                }

                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    requestShowControlsOverlay(event, isPlayingNow())
                    handlePlay()
                }

                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    // Pause from a media key needs DVR; Play has no check here, but handlePlay
                    // itself requires DVR.
                    if (isDVREnabled) {
                        requestShowControlsOverlay(event, isPlayingNow())
                        handlePause()
                    }
                }

                KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD -> {
                    if (skipActionManager.isForwardSkipEnabled()) {
                        requestShowControlsOverlay(event, isPlayingNow())
                        skipForwardButtonAction()
                    }
                }

                KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD -> {
                    if (skipActionManager.isBackwardSkipEnabled(windowOffset)) {
                        requestShowControlsOverlay(event, isPlayingNow())
                        skipBackwardButtonAction()
                    }
                }

                else -> Unit
            }
        }
    }

    private fun observePlayerControlElementConfig() {
        config.elementConfigObservable
            .subscribe { elementConfig ->
                val prevElementConfig = currentElementConfig
                currentElementConfig = elementConfig
                updateSkipButtonVisibility(prevElementConfig.skipForwardBackwardButtonsConfig)
                updatePlayPauseButtonVisibility(prevElementConfig.playPauseButtonConfig)
            }.addTo(disposables)
    }

    private fun handlePlay(dispatchEvent: Boolean = true) {
        // Play requires both permission and DVR. A running fast-forward or rewind is stopped
        // first, so playback resumes at normal speed.
        if (isPlayAllowed(updatedProhibitedPlaybackApis) && isDVREnabled) {
            if (isFastForwarding() || isRewinding()) {
                returnToNormalSpeed()
            }

            if (dispatchEvent) {
                dispatchInteractionEvent(PlayerControlsInteractionAction.Play)
            }
            // The live-edge seek is requested before play, so playback does not resume from a
            // position outside the DVR window.
            if (isPlayheadOutOfDVRWindow()) {
                seekToLiveEdge()
            }
            playerOverlayCallbacks.requestPlay(id)
            announcePlayPauseEvent()
        }
    }

    private fun handlePause(dispatchEvent: Boolean = true) {
        // Same gating as handlePlay, but there is no live-edge seek when pausing.
        if (isPauseAllowed(updatedProhibitedPlaybackApis) && isDVREnabled) {
            if (isFastForwarding() || isRewinding()) {
                returnToNormalSpeed()
            }

            if (dispatchEvent) {
                dispatchInteractionEvent(PlayerControlsInteractionAction.Pause)
            }
            playerOverlayCallbacks.requestPause(id)
            announcePlayPauseEvent()
        }
    }

    private fun handlePlayPause(event: KeyEvent) {
        // Without DVR, media play/pause keys are ignored and the overlay is not shown.
        if (isDVREnabled) {
            requestShowControlsOverlay(event, isPlayingNow())
            handlePlayPause(
                dispatchCombinedEvent = true,
                dispatchIndividualEvent = false,
            )
        }
    }

    private fun handlePlayPause(
        dispatchCombinedEvent: Boolean,
        dispatchIndividualEvent: Boolean,
    ) {
        // Each branch also checks that the target action is allowed, so a prohibited toggle does
        // nothing and sends no event.
        if (isPlayingNow() && isPauseAllowed(updatedProhibitedPlaybackApis)) {
            handlePause(dispatchIndividualEvent)
            if (dispatchCombinedEvent) {
                dispatchInteractionEvent(PlayerControlsInteractionAction.PlayPause, "PAUSE")
            }
        } else if (isPaused() && isPlayAllowed(updatedProhibitedPlaybackApis)) {
            handlePlay(dispatchIndividualEvent)
            if (dispatchCombinedEvent) {
                dispatchInteractionEvent(PlayerControlsInteractionAction.PlayPause, "PLAY")
            }
        }
    }

    private fun announcePlayPauseEvent() {
        // Picks the string opposite to the current isPlaying value: when it is true the paused
        // announcement is set, otherwise the playing announcement plus a timebar refresh or clear.
        if (isPlayingNow()) {
            updatePlayPauseAccessibilityAnnouncement(R.string.psdk_beam_pco_player_paused_action)
        } else {
            updatePlayPauseAccessibilityAnnouncement(R.string.psdk_beam_pco_player_playing_action)
            if (timebarHasFocus) {
                updateTimebarAccessibilityAnnouncement()
            } else {
                stopTimebarAccessibilityAnnouncement()
            }
        }
    }

    private fun announceFfwdButtonAction() {
        // A speed outside the four known steps returns early and no announcement is made.
        val ffwdButtonString = when (skipActionManager.currentFFWDSpeed()) {
            is Speed1X -> R.string.psdk_beam_pco_ffwd_action_announcement_1x
            is Speed2X -> R.string.psdk_beam_pco_ffwd_action_announcement_2x
            is Speed3X -> R.string.psdk_beam_pco_ffwd_action_announcement_3x
            is Speed4X -> R.string.psdk_beam_pco_ffwd_action_announcement_4x
            else -> return
        }
        ffwdActionAccessibilityAnnouncement.value = formatAnnouncementString(ffwdButtonString)
    }

    private fun announceRwdButtonAction() {
        val rewindButtonString = when (skipActionManager.currentRWDSpeed()) {
            is Speed1X -> R.string.psdk_beam_pco_rwd_action_announcement_1x
            is Speed2X -> R.string.psdk_beam_pco_rwd_action_announcement_2x
            is Speed3X -> R.string.psdk_beam_pco_rwd_action_announcement_3x
            is Speed4X -> R.string.psdk_beam_pco_rwd_action_announcement_4x
            else -> return
        }
        rwdActionAccessibilityAnnouncement.value = formatAnnouncementString(rewindButtonString)
    }

    private fun announceSkipButtonAction() {
        val playerCurrentContentPosition = skipActionManager.currentContentPlayheadMs()

        // See remainingContentDuration for how the position is turned into the time that is
        // announced.
        val remainingDuration = remainingContentDuration(playerCurrentContentPosition)

        skipButtonActionAccessibilityAnnouncement.value = accessibilityTimeFormatter.formatMillis(
            remainingDuration,
            streamMode.isLiveContent(),
        )
    }

    private fun formatAnnouncementString(announcementResId: Int): String {
        val playerCurrentContentPosition = skipActionManager.currentContentPlayheadMs()

        val remainingDuration = remainingContentDuration(playerCurrentContentPosition)

        return resourceProvider.getString(
            announcementResId,
            accessibilityTimeFormatter.formatMillis(
                remainingDuration,
                streamMode.isLiveContent(),
            ),
        )
    }

    private fun stopTimebarAccessibilityAnnouncement() {
        timebarFocusAccessibilityAnnouncement.value = ""
    }

    private fun updateTimebarAccessibilityAnnouncement() {
        val playerCurrentContentPosition = skipActionManager.currentContentPlayheadMs()

        val remainingDuration = remainingContentDuration(playerCurrentContentPosition)

        timebarFocusAccessibilityAnnouncement.value = accessibilityTimeFormatter.formatMillis(
            remainingDuration,
            streamMode.isLiveContent(),
        )
    }

    private fun updateFfwdButtonContentDescription() {
        // Each speed maps to the next step's resource, capped at the 4x resource; any other value,
        // including normal speed after a reset, maps to the 1x resource.
        ffwdButtonContentDescriptionResId.value = when (skipActionManager.currentFFWDSpeed()) {
            is Speed1X -> R.string.psdk_beam_pco_ffwd_button_2x
            is Speed2X -> R.string.psdk_beam_pco_ffwd_button_3x
            is Speed3X, Speed4X -> R.string.psdk_beam_pco_ffwd_button_4x
            else -> R.string.psdk_beam_pco_ffwd_button_1x
        }
    }

    private fun updateRwdButtonContentDescription() {
        rwdButtonContentDescriptionResId.value = when (skipActionManager.currentRWDSpeed()) {
            is Speed1X -> R.string.psdk_beam_pco_rwd_button_2x
            is Speed2X -> R.string.psdk_beam_pco_rwd_button_3x
            is Speed3X, Speed4X -> R.string.psdk_beam_pco_rwd_button_4x
            else -> R.string.psdk_beam_pco_rwd_button_1x
        }
    }

    private fun onFfwdButtonDisabledAction() {
        // A disabled button still gives screen-reader feedback instead of acting.
        ffwdActionAccessibilityAnnouncement.value = resourceProvider.getString(R.string.psdk_beam_pco_action_unavailable_announcement)
    }

    private fun onRwdButtonDisabledAction() {
        rwdActionAccessibilityAnnouncement.value = resourceProvider.getString(R.string.psdk_beam_pco_action_unavailable_announcement)
    }

    private fun jumpDownFastForward() {
        skipActionManager.jumpDownFastForward()
    }

    private fun jumpUpFastForward() {
        skipActionManager.jumpUpFastForward()
    }

    private fun isFastForwarding() = skipActionManager.isFastForwarding()

    private fun currentFFWDSpeed() = skipActionManager.currentFFWDSpeed()

    private fun isFFWDorRWDinProgress() = skipActionManager.isFFWDorRWDinProgress()

    private fun enableFastSkipIndicator(isForward: Boolean) {
        // Hides the regular controls and any jump indicator while the continuous indicator shows
        // both current speed multipliers.
        canShowControls = false
        onControlShowUpdate(false)
        resetJumpSkipIndicator()
        continuousSkipIndicatorState.value = ContinuousSkipIndicator(
            true,
            isForward,
            SkipMultiplierState(
                currentFFWDSpeed().speed,
                currentRWDSpeed().speed,
            ),
        )
    }

    private fun enableJumpSkipIndicator(isForward: Boolean, toPositionMs: Long) {
        jumpSkipIndicatorState.value = JumpSkipIndicator(
            true,
            isForward,
            toPositionMs,
        )
    }

    private fun currentFFWDSpeedSkipDuration() = skipActionManager.currentFFWDSpeedSkipDuration()

    private fun jumpDownRewind() {
        skipActionManager.jumpDownRewind()
    }

    private fun jumpUpRewind() {
        skipActionManager.jumpUpRewind()
    }

    private fun isRewinding() = skipActionManager.isRewinding()

    private fun currentRWDSpeed() = skipActionManager.currentRWDSpeed()

    private fun currentRWDSpeedSkipDuration() = skipActionManager.currentRWDSpeedSkipDuration()

    private fun requestSkipStart(duration: Long) {
        // While scrubbing, the skip starts from the scrub position rather than from the player's
        // own position.
        if (skipActionManager.isScrubbing()) {
            playerOverlayCallbacks.requestSkipStart(
                id,
                duration,
                skipActionManager.currentScrubPosition(),
                SeekInitiator.USER,
            )
        } else {
            playerOverlayCallbacks.requestSkipStart(id, duration, SeekInitiator.USER)
        }
    }

    private fun refreshFastSkipIndicator() {
        // Reassigns the current value so observers get it again on each scrub action; LiveData
        // dispatches every setValue, even an unchanged one.
        continuousSkipIndicatorState.value = continuousSkipIndicatorState.value
    }

    private fun returnToNormalSpeedAndPlay() {
        // Play is requested after the skip stop so that playback resumes at normal speed.
        returnToNormalSpeed()
        playerOverlayCallbacks.requestPlay(id)
    }

    private fun returnToNormalSpeed(isCancelled: Boolean = false) {
        // The indicator reset restores canShowControls before the skip stops. The content
        // descriptions are recomputed after resetToNormalSpeed so they reflect the normal speed.
        resetFastSkipIndicator()
        playerOverlayCallbacks.requestSkipStop(id, isCancelled)
        skipActionManager.resetToNormalSpeed()
        updateFfwdButtonContentDescription()
        updateRwdButtonContentDescription()
    }

    private fun resetFastSkipIndicator() {
        continuousSkipIndicatorState.value = ContinuousSkipIndicator()
        canShowControls = true
        onControlShowUpdate(true)
    }

    private fun resetJumpSkipIndicator() {
        jumpSkipIndicatorState.value = JumpSkipIndicator()
    }

    private fun resetVisibilityState() {
        hasPlayed = false
        visibilityState.value = DEFAULT_VISIBILITY_STATE
    }

    private fun updatePlayPauseAccessibilityAnnouncement(announcementResId: Int) {
        playPauseAccessibilityAnnouncementResId.value = announcementResId
    }

    private fun remainingContentDuration(playheadPositionMs: Long): Long {
        // Remaining time is duration minus playhead, e.g. 60000 and 15000 give 45000. If the
        // duration is 0 or the playhead is past the end, the full duration is returned instead.
        return if (contentDuration > 0L && contentDuration >= playheadPositionMs) {
            contentDuration - playheadPositionMs
        } else {
            contentDuration
        }
    }

    private fun updateSkipButtonVisibility(prevSkipButtonConfig: SkipForwardBackwardButtonConfig) {
        // Compares the new element config, already stored, against the previous one, and rechecks
        // only when skip-button visibility changed.
        if (currentElementConfig.skipForwardBackwardButtonsConfig.isVisible != prevSkipButtonConfig.isVisible) {
            checkAndShowSkipButtons()
        }
    }

    private fun updatePlayPauseButtonVisibility(prePlayPauseButtonConfig: PlayPauseButtonConfig) {
        if (playPauseButtonVisibilityConfig() != prePlayPauseButtonConfig.isVisible) {
            visibilityState.value = checkAndShowPlayPauseVisibility()
        }
    }

    private fun checkAndShowPlayPauseVisibility(): VisibilityState {
        // Builds a fresh state from the current flags. Fast-forward and rewind enablement always
        // match skip forward and skip backward, and play/pause shows only if the element config
        // allows it, the button may show, and play or pause is permitted.
        return VisibilityState(
            playPauseButtonVisibility = if (playPauseButtonVisibilityConfig()) {
                canShowPlayPauseButton() && (isPauseAllowed(updatedProhibitedPlaybackApis) || isPlayAllowed(updatedProhibitedPlaybackApis))
            } else {
                false
            },
            skipButtonVisibility = getSkipButtonsCanBeVisible(),
            skipForwardButtonEnabled = skipActionManager.isForwardSkipEnabled(),
            skipBackwardButtonEnabled = skipActionManager.isBackwardSkipEnabled(windowOffset),
            fastForwardButtonEnabled = skipActionManager.isForwardSkipEnabled(),
            rewindButtonEnabled = skipActionManager.isBackwardSkipEnabled(windowOffset),
        )
    }

    private fun checkAndShowSkipButtons() {
        // A null LiveData value falls back to the default state. The value is written only when
        // one of the three skip fields differs, so play/pause visibility and unchanged states are
        // not republished.
        val currentState = visibilityState.value ?: DEFAULT_VISIBILITY_STATE
        val prevSkipForwardButtonEnabled = currentState.skipForwardButtonEnabled
        val newSkipForwardButtonEnabled = skipActionManager.isForwardSkipEnabled()
        val prevSkipBackwardButtonEnabled = currentState.skipBackwardButtonEnabled
        val newSkipBackwardButtonEnabled = skipActionManager.isBackwardSkipEnabled(windowOffset)

        val prevSkipButtonVisibilityEnabled = currentState.skipButtonVisibility
        val newSkipButtonVisibilityEnabled = getSkipButtonsCanBeVisible()

        if (prevSkipForwardButtonEnabled != newSkipForwardButtonEnabled ||
            prevSkipBackwardButtonEnabled != newSkipBackwardButtonEnabled ||
            prevSkipButtonVisibilityEnabled != newSkipButtonVisibilityEnabled
        ) {
            visibilityState.value =
                currentState.copy(
                    skipButtonVisibility = canShowControls && newSkipButtonVisibilityEnabled,
                    skipForwardButtonEnabled = newSkipForwardButtonEnabled,
                    skipBackwardButtonEnabled = newSkipBackwardButtonEnabled,
                    fastForwardButtonEnabled = newSkipForwardButtonEnabled,
                    rewindButtonEnabled = newSkipBackwardButtonEnabled,
                )
        }
    }

    /**
     * On television the element config's skip-button visibility is ignored; other platforms
     * require it.
     */
    private fun getSkipButtonsCanBeVisible() = isDVREnabled &&
        skipButtonsPlaybackStateVisibility &&
        isSkipAllowed(updatedProhibitedPlaybackApis) &&
        canShowControls &&
        if (config.isTelevision) true else currentElementConfig.skipForwardBackwardButtonsConfig.isVisible

    private fun canShowPlayPauseButton(): Boolean =
        canShowControls() && !isLoading && hasPlayed && isDVREnabled && isNotBuffering()

    private fun playPauseButtonVisibilityConfig() =
        currentElementConfig.playPauseButtonConfig.isVisible

    private fun canShowControls() = if (config.isTelevision) {
        // On TV, play/pause stays available during a fast-forward or rewind that began from a
        // paused state, even though canShowControls is then false.
        canShowControls || isFFWDorRWDinProgress() && wasPausedBeforeFfwdOrRwd
    } else {
        canShowControls
    }

    private fun isSkipAllowed(prohibitedActions: Set<PlaybackApis>) =
        !prohibitedActions.contains(PlaybackApis.SKIP)

    private fun isPauseAllowed(
        prohibitedActions: Set<PlaybackApis>,
    ) = !prohibitedActions.contains(PlaybackApis.PAUSE)

    private fun isPlayAllowed(prohibitedActions: Set<PlaybackApis>) =
        !prohibitedActions.contains(PlaybackApis.PLAY)

    private fun isNotBuffering(): Boolean = if (config.isTelevision) {
        // On TV, buffering does not hide play/pause while paused.
        !isBuffering || isPaused()
    } else {
        !isBuffering
    }

    private fun isPaused() = !isPlayingNow()

    private fun isPlayingNow() = isPlaying.value == true

    companion object {
        val DEFAULT_VISIBILITY_STATE = VisibilityState()
        /**
         * Only backward skip and rewind are enabled on completion; forward skip and fast-forward
         * keep their default values.
         */
        val PLAYBACK_COMPLETE_VISIBILITY_STATE = VisibilityState(
            playPauseButtonVisibility = true,
            skipButtonVisibility = true,
            skipBackwardButtonEnabled = true,
            rewindButtonEnabled = true,
        )

        internal const val PLAYER_LOADING_ACCESSIBILITY_WAIT_TIME_MS = 1000L
        /**
         * Hold time a D-pad left/right long press must reach, counted from its down time, before
         * continuous rewind or fast-forward begins.
         */
        internal const val DPAD_HOLD_DURATION_TO_START_FFWD_RWD_MS = 2000L
    }

    private fun onActionDown(keyEvent: KeyEvent) {
        // The long-press event records the down time for left/right only. Later repeats
        // (repeatCount above 1) then check whether the hold has lasted long enough.
        if (keyEvent.isLongPress) {
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT,
                -> longPressStartTime = keyEvent.downTime
                else -> longPressStartTime = 0L
            }
        } else if (keyEvent.repeatCount > 1 && longPressStartTime != 0L &&
            SystemClock.uptimeMillis() - longPressStartTime >= DPAD_HOLD_DURATION_TO_START_FFWD_RWD_MS
        ) {
            // E.g. down time 10000 and uptime 12100 give 2100 ≥ 2000, so one speed step runs.
            // Later repeats are not routed here while the skip is running, so a hold gives one
            // step.
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT ->
                    rwdButtonAction(skipActionManager.isBackwardSkipEnabled(windowOffset))
                KeyEvent.KEYCODE_DPAD_RIGHT ->
                    ffwdButtonAction(skipActionManager.isForwardSkipEnabled())
                else -> return
            }
        }
    }

    private fun onActionUp(keyEvent: KeyEvent) {
        // A release after a tracked long press is swallowed and only clears the tracker, so a hold
        // never also produces a jump skip, even if it ended before the 2000 ms threshold.
        if (longPressStartTime > 0) {
            longPressStartTime = 0L
            return
        }
        // A short press steps the speed while a continuous skip is running, and jump-skips
        // otherwise, subject to the manager's enablement for that direction.
        when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (skipActionManager.isBackwardSkipEnabled(windowOffset)) {
                    if (isFFWDorRWDinProgress()) {
                        rwdButtonAction()
                    } else {
                        skipBackwardButtonAction()
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (skipActionManager.isForwardSkipEnabled()) {
                    if (isFFWDorRWDinProgress()) {
                        ffwdButtonAction()
                    } else {
                        skipForwardButtonAction()
                    }
                }
            }

            // Center and Space toggle play/pause directly, without the combined-event dispatch
            // used for media keys.
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_SPACE,
            -> {
                if (isPlayingNow()) {
                    handlePause()
                } else {
                    handlePlay()
                }
            }
            else -> {
                return
            }
        }
    }
}
