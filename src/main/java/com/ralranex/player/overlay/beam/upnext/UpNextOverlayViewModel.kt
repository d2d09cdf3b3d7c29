/*
 * Decides when to show an Up Next card near the end of on-demand playback, and what happens when
 * its countdown ends or the user acts on it. For each new playback, the init chain waits for a
 * first frame and a timeline with a positive duration. initUpNextOverlay then resets per-stream
 * state, fetches the next item and computes the trigger position. Progress events feed two
 * observers: one records the playhead, prefetches and hides the card after a rewind; the other
 * fires once when the trigger position is crossed, to show the card and start the countdown. The
 * view reads all state through the LiveData fields, and the recorded dismiss type decides whether
 * and how requestReload loads the next item.
 */
package com.ralranex.player.overlay.beam.upnext

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getContentPlaylistIdOrNull
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.VideoAboutToEndEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.utils.Timer
import com.veltavo.player.utils.isNotNull
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract.UpNextContentMetadata
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract.UpNextCountDownData
import com.ralranex.player.overlay.beam.upnext.events.UpNextOverlayInteractionAction
import com.ralranex.player.overlay.beam.upnext.events.UpNextOverlayInteractionEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.ofType
import java.util.concurrent.TimeUnit

/**
 * Handles the UpNext overlay data logic.
 * We start listening to the playback events of the player (via [playerEvents])
 * in order to observe the playhead position and decide when to start showing the UpNext overlay.
 * In order to interact with the PlayerOverlayContainer (via [playerCallbacks])
 * in order to notify or ask the container to perform any action there.
 * To fetch the next content metadata (via [upNextContentMetadataFetcher])
 *
 */
class UpNextOverlayViewModel(
    private val id: String,
    private val playerEvents: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val overlayDispatcher: OverlayEventDispatcher,
    private val upNextContentMetadataFetcher: UpNextContentMetadataFetcher,
    private var autoPlayNextContent: Boolean,
    private val upNextDurationTimeOutMs: Long,
    private val beforeEndOfStreamPositionMs: Long,
    private val isTelevision: Boolean,
    private val upNextNoAutoplayDismissTimeOutMs: Long,
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
) : UpNextOverlayContract.ViewModel {
    /**
     * Last known content playhead, written with setValue from the progress subscriptions.
     * canPrefetch and listenForSecondUpNextStartPosition read it, and it stays null until the
     * first progress event.
     */
    override val currentPlayheadPosition: MutableLiveData<Long> = MutableLiveData()
    /**
     * Written with postValue from the fetcher callbacks, so it may be set from a thread other than
     * the main thread.
     */
    override val upNextContentMetadata: MutableLiveData<UpNextContentMetadata> = MutableLiveData()
    /**
     * Set only when the trigger is crossed with autoplay on and player controls hidden; set to
     * null on playback completion to clear the countdown data.
     */
    override val upNextStartCountDown: MutableLiveData<UpNextCountDownData> = MutableLiveData()
    /**
     * One-shot signal: each write of Unit tells the view to drop the running countdown.
     */
    override val dismissUpNextCountDownTimer: MutableLiveData<Unit> = MutableLiveData()
    override val upNextButtonBottomMarginResourceId: MutableLiveData<Int> = MutableLiveData()
    override val upNextButtonEndMarginResourceId: MutableLiveData<Int> = MutableLiveData()
    /**
     * true on a pause and false on a play, written only while the card is visible.
     */
    override val pauseResumeUpNextCountDownTimer: MutableLiveData<Boolean> = MutableLiveData()
    override val playerControlOverlayVisibility: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Tick and finish values come from startTimer; a false finish is posted on session end so the
     * view does not treat it as a countdown end.
     */
    override val upNextTimerOnTickEmitter: MutableLiveData<Long> = MutableLiveData()
    override val upNextTimerOnFinishEmitter: MutableLiveData<Boolean> = MutableLiveData()
    override val upNextOverlayVisibility: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Lives for the whole view model and holds the init subscriptions and the metadata fetch
     * subscriptions; only release clears it.
     */
    private val compositeDisposable = CompositeDisposable()
    // Holds the playback state subscription created for each stream in initUpNextOverlay
    private val playbackStateCompositeDisposable = CompositeDisposable()
    /**
     * An empty container is read by isVideoAboutToEndObserverNotAdded as "no trigger pending", so
     * re-arming code checks its size before adding another observer.
     */
    private val videoAboutToEndDisposable = CompositeDisposable()
    /**
     * Holds the playhead subscription from listenForPlaybackPosition; onSeekEnd re-subscribes only
     * when this is empty.
     */
    private val positionObserverDisposable = CompositeDisposable()

    private var currentContentMetadata: ContentMetadata? = null
    /**
     * Reset to 0 on each PlaybackInfoResolutionStartEvent and set from the first positive timeline
     * duration of that playback.
     */
    private var contentDuration: Long = 0
    private var nextContentMetadata: ContentMetadata? = null
    /**
     * Start of the first END_CREDITS marker of the stream, or null when the stream has none.
     */
    private var videoCreditStartTimeMs: Long? = null
    /**
     * True only while next metadata is known and the playhead is past the trigger position; gates
     * the controls-driven card visibility in onOverlayVisibilityChange.
     */
    private var isPlayheadInUpNextOverlayRange: Boolean = false

    private val timer: Timer = Timer() // Timer for up next countdown
    /**
     * NO_ACTION and CLOSE_CLICK still allow play, timeout and completion handling; any other value
     * blocks them for the rest of the stream.
     */
    private var upNextDismissType: UpNextDismissType = UpNextDismissType.NO_ACTION    // To record what action user took on UpNext overlay
    /**
     * Trigger position in content milliseconds, computed by getUpNextVideoAboutToEndPositionMs.
     */
    private var videoAboutToEndTimeMs: Long = 0
    private var isUpNextOverlayVisible: Boolean = false
    private var isPlayerControlsOverlayVisible: Boolean = false
    private var isRatingsAndAdvisoriesButtonVisible: Boolean = false
    /**
     * Cleared once the next item is being played, so showing the player controls afterwards no
     * longer brings the card back.
     */
    private var isVisibleWithPlayerControls: Boolean = true
    /**
     * On television the countdown keeps running through a pause; a pause there cancels the card
     * instead (see onPlayPauseEvent).
     */
    private var shouldPauseCountdownTimerOnVideoPause = !isTelevision
    /**
     * Reset on session end or invalidation so the next session can prefetch again.
     */
    private var pirPrefetchInitiated = false // determine if NEXT_CONTENT preload has been queued once

    init {
        // For every new playback, wait for the first frame together with a timeline that has a valid duration
        playerEvents.playbackStateEventsObservable
            .ofType<PlaybackStateEvent.PlaybackInfoResolutionStartEvent>()
            .switchMap { playbackStartEvent ->
                contentDuration = 0
                currentContentMetadata = playbackStartEvent.contentMetadata
                // zip pairs events by arrival order, so the nth first-frame event of this playback
                // meets the nth positive-duration timeline update.
                Observables.zip(
                    playerEvents.playbackStateEventsObservable
                        .ofType<PlaybackStateEvent.FirstFrameRenderEvent>(),
                    playerEvents.timelineUpdateObservable.filter { it.contentDurationMs > 0 }
                )
            }
            .subscribe { (firstFrameRenderEvent, timelineUpdatedEvent) ->
                if (firstFrameRenderEvent.streamInfo.streamMode.isLiveContent()) {
                    // Live streams never initialise the overlay, so the previous stream's position
                    // observers and playback-state handlers are dropped.
                    this.stopListeningPlaybackPosition()
                    // Clearing the per-stream handlers keeps the previous stream's completion and
                    // seek logic from acting on the live stream.
                    playbackStateCompositeDisposable.clear()
                    return@subscribe
                }
                // The duration must be stored before initUpNextOverlay, because the trigger
                // position is computed from it.
                contentDuration = timelineUpdatedEvent.contentDurationMs
                initUpNextOverlay(firstFrameRenderEvent.streamInfo)
            }
            .addTo(compositeDisposable)

        // Session end or invalidation stops any countdown and resets the prefetch flag, whatever
        // overlay state is current.
        playerEvents.playbackStateEventsObservable
            .subscribe { playbackStateEvent ->
                if (playbackStateEvent is PlaybackStateEvent.PlaybackSessionEndEvent ||
                    playbackStateEvent is PlaybackStateEvent.PlaybackSessionInvalidatedEvent
                ) {
                    pirPrefetchInitiated = false
                    cancelTimer()
                    upNextTimerOnFinishEmitter.postValue(false)
                }
            }
            .addTo(compositeDisposable)

        playerEvents.uiEventObservable
            .subscribe { uiEvent ->
                if (uiEvent is OverlayVisibilityChangeEvent) {
                    onOverlayVisibilityChange(uiEvent)
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Returns true when has PIR pre-fetch enabled, not already initiated and within configured lead time
     */
    private fun canPrefetch(): Boolean {
        // Example: trigger 570000, playhead 560000, lead time 15000 gives timeLeft 10000, so
        // prefetch is allowed. A null playhead gives 0, and a playhead past the trigger gives a
        // negative value; both return false.
        val playerPreloadConfig = FeatureConfigProvider.playerPreloadConfig
        // Prefetch needs autoplay on, unless the config override allows it without autoplay.
        if (playerPreloadConfig.enabled && !pirPrefetchInitiated && (autoPlayNextContent || playerPreloadConfig.pirPrefetchAutoplayOverride)) {
            val timeLeft = currentPlayheadPosition.value?.let { playhead -> videoAboutToEndTimeMs - playhead } ?: 0L
            if (timeLeft > 0 && timeLeft <= playerPreloadConfig.pirPrefetchLeadTimeMs) {
                return true
            }
        }
        return false
    }

    /**
     * showPlayerControls asks the container to show the controls; doShowUpNextButton hides the
     * card and may arm a second trigger near the stream end. Every call dismisses the countdown
     * and publishes a close action.
     */
    private fun cancelUpNext(showPlayerControls: Boolean, doShowUpNextButton: Boolean, dismissType: UpNextDismissType) {
        upNextDismissType = dismissType
        if (showPlayerControls) {
            playerCallbacks.requestVisibilityChange("player_controls", true)
        }
        if (doShowUpNextButton) {
            playerCallbacks.requestVisibilityChange(id, false)
            // A second trigger is armed only when no trigger observer is pending, which avoids
            // stacking observers.
            if (isVideoAboutToEndObserverNotAdded()) {
                this.listenForSecondUpNextStartPosition()
            }
        }
        dismissUpNextCountDownTimer.value = Unit
        dispatchOverlayInteractionAction(UpNextOverlayInteractionAction.UpNextCloseAction)
    }

    /**
     * The old observers are cleared before the new ones are added, so observers from an earlier
     * stream or trigger never run alongside the new ones.
     */
    private fun checkAndStartUpNextObservation() {
        videoAboutToEndTimeMs =
            getUpNextVideoAboutToEndPositionMs(contentDuration, videoCreditStartTimeMs)
        this.stopListeningPlaybackPosition()
        this.listenForVideoAboutToEndPosition(videoAboutToEndTimeMs, contentDuration)
        this.listenForPlaybackPosition(contentDuration)
    }

    /**
     * Dismisses the up next countdown timer when both the up next overlay and the player controls are visible.
     */
    private fun dismissUpNextCountDownTimer() {
        // Only fires when the card and the player controls are visible together.
        if (isUpNextOverlayVisible && isPlayerControlsOverlayVisible) {
            dismissUpNextCountDownTimer.value = Unit
        }
    }

    /**
     * Handle to dispatch the interaction action done by the user with the PlayNext overlay.
     */
    private fun dispatchOverlayInteractionAction(
        action: UpNextOverlayInteractionAction,
        value: String = DEFAULT_VALUE
    ) {
        // value defaults to the empty DEFAULT_VALUE when the caller gives none.
        overlayDispatcher.publishOverlayEvent(UpNextOverlayInteractionEvent(id, action, value))
    }

    /**
     * The event carries the next metadata even when it is still null, plus the current autoplay
     * flag.
     */
    private fun dispatchVideoAboutToEndEvent() {
        overlayDispatcher.publishOverlayEvent(
            VideoAboutToEndEvent(
                id,
                nextContentMetadata,
                this.autoPlayNextContent
            )
        )
    }

    /**
     * A content with a playlist id is fetched as a list (virtual channel); otherwise a single next
     * item is fetched. Nothing is fetched while currentContentMetadata is null.
     */
    private fun fetchUpNextContentMetadata() {
        val currentMetaData = currentContentMetadata
        if (currentMetaData != null) {
            if (currentMetaData.getContentPlaylistIdOrNull().isNotNull()) {
                startObservingForNextContentMetadataList(currentMetaData)
            } else {
                startObservingForNextContentMetadata(currentMetaData)
            }
        }
    }

    /**
     * In case contentDuration is not greater than upNextDurationTimeOutMs
     * start Upnext at that time or use videoMarker time if available
     * or before End of stream position
     * @return position in ms when Up Next should be displayed
     */
    private fun getUpNextVideoAboutToEndPositionMs(
        contentDuration: Long,
        videoCreditPositionMs: Long?
    ): Long {
        // With timeout 10000 and beforeEnd 20000: duration 8000 gives 10000. Duration 600000 with
        // no credits gives 580000. Credits at 590000 are within 30000 of the end, so that also
        // gives 580000. Credits at 540000 give 540000.
        return if (contentDuration <= upNextDurationTimeOutMs) {
            upNextDurationTimeOutMs
        } else if (videoCreditPositionMs == null || videoCreditPositionMs == INVALID_VIDEO_ABOUT_TO_END_TIME_MS || (
                    contentDuration - videoCreditPositionMs
                        <= DEFAULT_VIDEO_CREDIT_LENGTH_TIME_MS
                    )
        ) {
            contentDuration - beforeEndOfStreamPositionMs
        } else {
            videoCreditPositionMs
        }
    }

    /**
     * True while the user has at most closed the card, so the next item can still be played.
     */
    private fun hasUpNextActionNotBeenTaken():
            Boolean =
        upNextDismissType == UpNextDismissType.NO_ACTION || upNextDismissType == UpNextDismissType.CLOSE_CLICK

    /**
     * Resets all per-stream state, then replaces the playback-state handler. Clearing
     * playbackStateCompositeDisposable first leaves exactly one handler per stream.
     */
    private fun initUpNextOverlay(streamInfo: StreamInfo) {
        upNextDismissType = UpNextDismissType.NO_ACTION
        nextContentMetadata = null
        this.isPlayheadInUpNextOverlayRange = false
        videoAboutToEndTimeMs = 0
        videoCreditStartTimeMs = null
        isVisibleWithPlayerControls = true

        // Takes the start of the first END_CREDITS marker; it stays null when markers are absent.
        videoCreditStartTimeMs = streamInfo.videoMarkers?.firstOrNull { it.type == AnnotationType.END_CREDITS }?.start?.value
        playbackStateCompositeDisposable.clear()
        playerEvents.playbackStateEventsObservable
            .subscribe { playbackStateEvent ->
                when (playbackStateEvent) {
                    is PlaybackStateEvent.PlaybackCompleteEvent -> onPlaybackCompleteEvent()
                    is PlaybackStateEvent.PlayingEvent,
                    is PlaybackStateEvent.PausedEvent -> onPlayPauseEvent(playbackStateEvent)
                    is PlaybackStateEvent.SeekEndEvent -> onSeekEnd(playbackStateEvent)
                    else -> { /* no-op */ }
                }
            }
            .addTo(playbackStateCompositeDisposable)
        // The fetch completes asynchronously, so the trigger observers can start before
        // nextContentMetadata arrives. The trigger handler only shows the card if the metadata is
        // present by then.
        fetchUpNextContentMetadata()
        this.checkAndStartUpNextObservation()
    }

    /**
     * An empty container is the only signal used for "no trigger pending".
     */
    private fun isVideoAboutToEndObserverNotAdded() =
        videoAboutToEndDisposable.size() == 0

    /**
     * Runs on every progress event: stores the playhead, prefetches once, hides the card after a
     * rewind below the trigger and updates the in-range flag.
     */
    private fun listenForPlaybackPosition(contentDuration: Long) {
        playerEvents.playbackProgressObservable
            .subscribe{ playbackProgressEvent ->
                val contentPlayheadMs = playbackProgressEvent.playheadData.contentPlayheadMs.value

                currentPlayheadPosition.value = contentPlayheadMs

                // Prefetch waits for the next metadata. The flag is set before the request so
                // later events skip it.
                nextContentMetadata?.let {
                    if (canPrefetch()) {
                        pirPrefetchInitiated = true
                        playerCallbacks.requestPreload(id, it, PreloadLevel.PREFETCH_PIR)
                    }
                }

                // A rewind below the trigger while the card is showing hides it and re-arms the
                // trigger observer for the same position.
                if (isUpNextOverlayVisible && contentPlayheadMs < videoAboutToEndTimeMs) {
                    this.dismissUpNextCountDownTimer()
                    playerCallbacks.requestVisibilityChange(id, false)
                    this.listenForVideoAboutToEndPosition(videoAboutToEndTimeMs, contentDuration)
                }
                // Strictly greater than the trigger, so a playhead exactly at the trigger is not
                // yet in range.
                this.isPlayheadInUpNextOverlayRange =
                    (nextContentMetadata != null &&
                            playbackProgressEvent.playheadData.contentPlayheadMs.value > videoAboutToEndTimeMs)


            }.also {
                it.addTo(positionObserverDisposable)
            }
    }

    /**
     * After a dismissal with time left, arms one more trigger at contentDuration - beforeEnd, but
     * only if the first trigger sat more than 30000 before the end. Example: duration 600000,
     * trigger 540000, beforeEnd 20000, playhead 550000 arms at 580000; a playhead of 585000
     * returns early.
     */
    private fun listenForSecondUpNextStartPosition() {
        currentPlayheadPosition.value?.let { currentPosition ->
            val contentDuration = contentDuration
            if (contentDuration - currentPosition <= beforeEndOfStreamPositionMs)
                return
            if (contentDuration - videoAboutToEndTimeMs > DEFAULT_VIDEO_CREDIT_LENGTH_TIME_MS) {
                this.listenForVideoAboutToEndPosition(
                    contentDuration - beforeEndOfStreamPositionMs,
                    contentDuration
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun listenForVideoAboutToEndPosition(positionToObserve: Long, contentDuration: Long) {
        // Fires once, on the first progress event at or past positionToObserve while the card is
        // hidden.
        playerEvents.playbackProgressObservable
            .map { playbackProgressEvent ->
                playbackProgressEvent.playheadData.contentPlayheadMs
            }.filter {
                isUpNextOverlayVisible.not()
            }.filter {
                // The range starts at 1, so a position of 0 never matches. Example: position
                // 570000 matches a playhead of 570100.
                positionToObserve in 1..it.value
            }.first(ContentTime(0))
            .subscribe { i ->
                this.dispatchVideoAboutToEndEvent()
                currentPlayheadPosition.value = i.value
                // The card is only requested when next metadata exists.
                nextContentMetadata?.let {
                    // The countdown end is the current playhead advanced by the countdown length.
                    val timeOut = i + Duration(upNextDurationTimeOutMs)
                    // With player controls showing, no countdown data is set and no auto-hide is
                    // scheduled; the card is still requested visible.
                    if (isPlayerControlsOverlayVisible.not()) {
                        if (this.autoPlayNextContent) {
                            upNextStartCountDown
                                .value = UpNextCountDownData(
                                upNextDurationTimeOutMs,
                                timeOut.value,
                                contentDuration
                            )

                        } else {
                            // Removes every callback previously posted through this handler, so
                            // only the latest auto-hide stays pending.
                            mainThreadHandler.removeCallbacksAndMessages(null)
                            mainThreadHandler.postDelayed({
                                // Check if player control were'nt shown to user then dismiss the Up Next overlay
                                if (isPlayerControlsOverlayVisible.not()) {
                                    playerCallbacks.requestVisibilityChange(
                                        id,
                                        false
                                    )
                                }
                            }, upNextNoAutoplayDismissTimeOutMs)
                        }
                    }
                    playerCallbacks.requestVisibilityChange(id, true)
                }
                // Emptying the container lets isVideoAboutToEndObserverNotAdded report that no
                // trigger is pending.
                videoAboutToEndDisposable.clear()
            }
            .addTo(this.videoAboutToEndDisposable)
    }

    /**
     * Handles visibility changes for three overlays: this card, the player controls and track
     * selection.
     */
    private fun onOverlayVisibilityChange(overlayVisibilityChangeEvent: OverlayVisibilityChangeEvent) {
        when (overlayVisibilityChangeEvent.overlayId) {
            id -> {
                this.isUpNextOverlayVisible = overlayVisibilityChangeEvent.visible
                upNextOverlayVisibility.value = isUpNextOverlayVisible
                // On television the countdown is dropped whenever the card and controls become
                // visible together.
                if (!shouldPauseCountdownTimerOnVideoPause) {
                    this.dismissUpNextCountDownTimer()
                }
            }

            "player_controls" -> {
                this.isPlayerControlsOverlayVisible = overlayVisibilityChangeEvent.visible
                playerControlOverlayVisibility.value = isPlayerControlsOverlayVisible
                updateMargins()
                if (overlayVisibilityChangeEvent.visible) {
                    upNextButtonBottomMarginResourceId.value =
                        R.dimen.psdk_beam_puno_margin_bottom_with_player_control
                } else {
                    upNextButtonBottomMarginResourceId.value =
                        R.dimen.psdk_beam_puno_margin_bottom
                }

                if (!shouldPauseCountdownTimerOnVideoPause) {
                    this.dismissUpNextCountDownTimer()
                }
                // Past the trigger, the card follows the controls' visibility unless the next item
                // is already chosen. If the card ends up hidden and no trigger is pending, a
                // second trigger is armed.
                if (isPlayheadInUpNextOverlayRange) {
                    if (isVisibleWithPlayerControls) {
                        playerCallbacks.requestVisibilityChange(
                            id,
                            overlayVisibilityChangeEvent.visible
                        )
                    }
                    if (!this.isUpNextOverlayVisible) {
                        if (isVideoAboutToEndObserverNotAdded()) {
                            this.listenForSecondUpNextStartPosition()
                        }
                    }
                }
            }
            "track_selection" -> {
                if (overlayVisibilityChangeEvent.visible) {
                    // Opening track selection drops the countdown but leaves the card's visibility
                    // to the container.
                    dismissUpNextCountDownTimer.value = Unit
                }
            }
        }
    }

    private fun onPlayPauseEvent(playbackStateEvent: PlaybackStateEvent) {
        if (shouldPauseCountdownTimerOnVideoPause) {
            pauseResumeUpNextCountDownTimer(playbackStateEvent)
        }
        // On television, pausing while the card is visible cancels it as a close click, which also
        // shows the controls.
        if (isTelevision && playbackStateEvent is PlaybackStateEvent.PausedEvent && isUpNextOverlayVisible) {
            cancelUpNextAction()
        }
    }

    private fun onPlaybackCompleteEvent() {
        // The guard stops a second load after a play click or countdown end has already requested
        // one.
        if (hasUpNextActionNotBeenTaken()) {
            upNextDismissType = UpNextDismissType.PLAYBACK_COMPLETED
            isVisibleWithPlayerControls = false
            upNextStartCountDown.value = null
            playerCallbacks.requestVisibilityChange(id, false)
            if (this.autoPlayNextContent) {
                // With the type now PLAYBACK_COMPLETED, requestReload loads the next item as
                // CONTINUOUS.
                requestReload()
            }
        }
    }

    /**
     * Example: trigger 540000, last playhead 560000, seek ends at 300000. The old trigger observer
     * is cleared, a new one is armed at 540000, and the position observer is restarted if it was
     * stopped.
     */
    private fun onSeekEnd(playbackStateEvent: PlaybackStateEvent.SeekEndEvent) {
        if (playbackStateEvent.currentPlayheadData.contentPlayheadMs.value < videoAboutToEndTimeMs) {
            currentPlayheadPosition.value?.let {
                if (it > videoAboutToEndTimeMs) {
                    videoAboutToEndDisposable.clear()
                }
            }
            if (isVideoAboutToEndObserverNotAdded()) {
                this.listenForVideoAboutToEndPosition(videoAboutToEndTimeMs, contentDuration)
            }
            if (positionObserverDisposable.size() == 0) {
                listenForPlaybackPosition(contentDuration)
            }
        }
        when {
            (contentDuration - CONTENT_END_DEAD_ZONE_DURATION_MS) <= playbackStateEvent.currentPlayheadData.contentPlayheadMs.value
                    && playbackStateEvent.currentPlayheadData.contentPlayheadMs.value <= contentDuration -> {
                dispatchVideoAboutToEndEvent()
                onPlaybackCompleteEvent()
            }
        }
    }

    private fun onUpNextMetadataReceived(
        contentMetaData: ContentMetadata,
        isVirtualChannelContent: Boolean
    ) {
        // Storing the metadata enables the prefetch, the in-range flag and the card on the next
        // trigger.
        this.nextContentMetadata = contentMetaData
        val contentMetadata =
            UpNextContentMetadata(
                thumbnailUrl = contentMetaData.heroImageUrl,
                title = contentMetaData.title,
                subTitle = contentMetaData.subtitle,
                season = contentMetaData.seasonNumber.takeIf { _ ->
                    !isVirtualChannelContent
                },
                episode = contentMetaData.episodeNumber.takeIf { _ ->
                    !isVirtualChannelContent
                },
                isVirtualChannelContent = isVirtualChannelContent
            )
        upNextContentMetadata.postValue(contentMetadata)
    }

    private fun pauseResumeUpNextCountDownTimer(playbackStateEvent: PlaybackStateEvent) {
        // Play and pause events while the card is hidden leave the countdown state untouched.
        if (isUpNextOverlayVisible) {
            pauseResumeUpNextCountDownTimer.value =
                playbackStateEvent is PlaybackStateEvent.PausedEvent
        }
    }

    private fun requestReload() {
        // Observers stop first, even when there is no next item to load.
        this.stopListeningPlaybackPosition()
        val upNextMetadata = nextContentMetadata ?: return
        val playbackType =
            when (upNextDismissType) {
                UpNextDismissType.NO_ACTION,
                UpNextDismissType.PLAYBACK_COMPLETED,
                UpNextDismissType.COUNTDOWN_END -> PlaybackType.CONTINUOUS
                UpNextDismissType.PLAY_NEXT_CLICK -> PlaybackType.CONFIRMED_CONTINUOUS
                else -> upNextMetadata.playbackType
            }
        upNextMetadata.playbackType = playbackType

        PLogger.i(LOG_TAG, "UpNextOverlayViewModel: playerCallbacks.requestLoad")
        playerCallbacks.requestLoad(id, upNextMetadata, true)
    }

    private fun startObservingForNextContentMetadata(currentMetaData: ContentMetadata) {
        // On a fetch error only a warning is logged; nextContentMetadata stays null and the card
        // is never shown.
        upNextContentMetadataFetcher.getNextContentMetadata(currentMetaData)
            .subscribe({
                onUpNextMetadataReceived(it, false)

            }, {
                PLogger.w(LOG_TAG, it, "Up next metadata fetch failed, there may be no up next content.")
            })
            .addTo(compositeDisposable)
    }

    private fun startObservingForNextContentMetadataList(currentMetaData: ContentMetadata) {
        upNextContentMetadataFetcher.getNextContentMetadataList(currentMetaData)
            .subscribe({
                // A list needs at least two items, and the item at index 1 is taken. Autoplay is
                // switched on, and nothing in this class switches it back off.
                if (it.size >= VIRTUAL_CHANNEL_NEXT_CONTENT_METADATA_LIST_MIN_SIZE) {
                    this.autoPlayNextContent = true
                    onUpNextMetadataReceived(
                        it[VIRTUAL_CHANNEL_NEXT_CONTENT_METADATA_INDEX],
                        true
                    )
                } else {
                    PLogger.w(
                        LOG_TAG, "not received enough items via getNextContentMetadataList"
                    )
                }

            }, {
                PLogger.w(
                    LOG_TAG, it, "failed to fetch Up next metadata with contentPlaylistId"
                )
            })
            .addTo(compositeDisposable)
    }

    /**
     * Stops both playhead-driven observers; the playback-state handlers keep running.
     */
    private fun stopListeningPlaybackPosition() {
        videoAboutToEndDisposable.clear()
        positionObserverDisposable.clear()
    }

    /*
    This method will toggle margins as per the space available on player UI
     */
    private fun updateMargins() {
        // The end margin depends on how many buttons share the row: two when controls and the
        // ratings button are both visible, one with controls alone, the default otherwise.
        when {
            isPlayerControlsOverlayVisible && isRatingsAndAdvisoriesButtonVisible -> {
                // will apply margin for two buttons in one row at end
                upNextButtonBottomMarginResourceId.value =
                    R.dimen.psdk_beam_puno_margin_bottom_with_player_control
                upNextButtonEndMarginResourceId.value =
                    R.dimen.psdk_beam_puno_two_buttons_margin_end
            }
            isPlayerControlsOverlayVisible -> {
                // will apply margin for one button in one row at end
                upNextButtonBottomMarginResourceId.value =
                    R.dimen.psdk_beam_puno_margin_bottom_with_player_control
                upNextButtonEndMarginResourceId.value =
                    R.dimen.psdk_beam_puno_one_button_margin_end
            }
            else -> {
                // will apply default margins
                upNextButtonBottomMarginResourceId.value = R.dimen.psdk_beam_puno_margin_bottom
                upNextButtonEndMarginResourceId.value = R.dimen.psdk_beam_puno_default_margin_end
            }
        }
    }

    override fun cancelTimer() {
        timer.stop()
    }

    /**
     * This function cancel puno and dispatches close click event
     */
    override fun cancelUpNextAction() {
        // Shows the controls and records CLOSE_CLICK, which still allows a later play or
        // completion to load the next item.
        cancelUpNext(true, false, UpNextDismissType.CLOSE_CLICK)
    }

    override fun isTimerPaused(): Boolean = timer.isPaused

    /**
     * Focus landing on the detecting view only asks for the player controls.
     */
    override fun onFocusDetectingViewFocused() {
        playerCallbacks.requestVisibilityChange("player_controls", true)
    }

    /**
     * @return true if @param event is handled by this viewModel
     *
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        // Only the release of the back key is handled, and only while the card is visible. The
        // card is hidden, and a second trigger armed, only when the controls are hidden.
        if (isUpNextOverlayVisible &&
            event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        ) {
            cancelUpNext(
                false,
                doShowUpNextButton = !isPlayerControlsOverlayVisible,
                UpNextDismissType.CLOSE_CLICK
            )
            return true
        }
        return false
    }

    override fun onRatingsAndAdvisoriesButtonVisibilityChanged(isVisible: Boolean) {
        this.isRatingsAndAdvisoriesButtonVisible = isVisible
        updateMargins()
    }

    fun onScrubStartMessage() {
        // Scrubbing hides the card and may arm a second trigger. The dismiss type is NO_ACTION, so
        // play and timeout still work afterwards.
        cancelUpNext(
            showPlayerControls = false,
            doShowUpNextButton = true,
            UpNextDismissType.NO_ACTION
        )
    }

    /**
     * This function will pause count up next down timer.
     */
    override fun pauseTimer() {
        timer.pause()
    }

    override fun playUpNextAction() {
        // The reload is requested only when next metadata exists, but the play interaction is
        // published either way.
        if (hasUpNextActionNotBeenTaken()) {
            isVisibleWithPlayerControls = false
            upNextDismissType = UpNextDismissType.PLAY_NEXT_CLICK
            playerCallbacks.requestVisibilityChange(id, false)
            if (nextContentMetadata != null) {
                requestReload()
            }
            dispatchOverlayInteractionAction(UpNextOverlayInteractionAction.UpNextPlayAction)
        }
    }

    override fun release() {
        // Drops any pending auto-hide and all subscriptions; the LiveData fields keep their last
        // values.
        mainThreadHandler.removeCallbacksAndMessages(null)
        compositeDisposable.clear()
        videoAboutToEndDisposable.clear()
        positionObserverDisposable.clear()
        playbackStateCompositeDisposable.clear()
    }

    /**
     * This function will resume count up next down timer.
     */
    override fun resumeTimer() {
        timer.resume()
    }

    /**
     * Example with total 10000: ticks post 100 through 10000. The tick reaching 10100 exceeds the
     * total, posts finish and stops the timer. Because the counter is local, each start counts
     * from 0.
     */
    override fun startTimer(totalTimeMillis: Long) {
        timer.stop()
        var currentTimeMillis: Long = 0
        timer.start(TIMER_TICK_INTERVAL_MS, TimeUnit.MILLISECONDS) {

            currentTimeMillis += TIMER_TICK_INTERVAL_MS
            when {
                currentTimeMillis > totalTimeMillis -> {
                    upNextTimerOnFinishEmitter.postValue(true)
                    timer.stop()
                }
                else -> {
                    upNextTimerOnTickEmitter.postValue(currentTimeMillis)
                }
            }
        }
    }

    /**
     * requestReload returns early when no next item is known, but the timeout interaction is still
     * published.
     */
    override fun timeoutAction() {
        if (hasUpNextActionNotBeenTaken()) {
            isVisibleWithPlayerControls = false
            upNextDismissType = UpNextDismissType.COUNTDOWN_END
            playerCallbacks.requestVisibilityChange(id, false)
            requestReload()
            dispatchOverlayInteractionAction(UpNextOverlayInteractionAction.UpNextTimeOutAction)
        }
    }

    enum class UpNextDismissType {
        COUNTDOWN_END, // reached end of puno timer
        CLOSE_CLICK,
        PLAY_NEXT_CLICK,
        PLAYBACK_COMPLETED,
        NO_ACTION
    }

    private companion object {
        private const val LOG_TAG = "UpNextOverlayViewModel"
        /**
         * Width of the window before content end in which a seek counts as completion.
         */
        private const val CONTENT_END_DEAD_ZONE_DURATION_MS: Long = 1000
        /**
         * Credits starting within this distance of the end are ignored in favour of
         * beforeEndOfStreamPositionMs.
         */
        private const val DEFAULT_VIDEO_CREDIT_LENGTH_TIME_MS: Long = 30000
        /**
         * A credit start of 0 is treated like a missing marker.
         */
        private const val INVALID_VIDEO_ABOUT_TO_END_TIME_MS: Long = 0
        private val NO_OP: () -> Unit = {}
        private const val DEFAULT_VALUE = ""

        // Timer update in every 100ms
        private const val TIMER_TICK_INTERVAL_MS: Long = 100

        /**
         * Minimum list size and index used to pick the next virtual channel item.
         */
        private const val VIRTUAL_CHANNEL_NEXT_CONTENT_METADATA_LIST_MIN_SIZE = 2
        private const val VIRTUAL_CHANNEL_NEXT_CONTENT_METADATA_INDEX = 1
    }
}
