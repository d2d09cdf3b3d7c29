/*
 * Shows a skip button while playback is inside a skip-type video marker, and hides it when the
 * section ends, after a timeout, or on seek, scrub or Back. Markers arrive with the first rendered
 * frame and are filtered, then kept in skippableMarkers until the next playback info resolution
 * starts. After onAttachedToWindow, each buffering end rebuilds one-shot listeners per marker on
 * playback progress and seek-end positions. Those listeners call updateSkipView, which posts the
 * UI model, asks the host for visibility and starts the hide timer. activeMarkerType, the timeout
 * flag and the control and overlay visibility fields are shared by these paths, and release must
 * be called to stop them.
 */
package com.ralranex.player.overlay.beam.skipsection

import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.ui.common.events.OverlayFocusChangeEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.skipsection.events.SkipSectionOverlayInteractionAction
import com.ralranex.player.overlay.beam.skipsection.events.SkipSectionOverlayInteractionEvent
import com.ralranex.player.overlay.beam.skipsection.model.SkipSectionFocusModel
import com.ralranex.player.overlay.beam.skipsection.model.SkipSectionUiModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class SkipSectionOverlayViewModel(
    private val playerEvent: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val overlayDispatcher: OverlayEventDispatcher,
    private val id: String,
    private val handler: Handler,
    private val skipSectionTimeoutInMillis: Long
) : SkipSectionContract.ViewModel {

    companion object {
        /**
         * Threshold for isAtLeast10SecondsLong; for example, a marker spanning 5000 to 14999 ms
         * (9999 ms) is dropped, while one spanning 5000 to 15000 ms is kept.
         */
        private const val MIN_MARKER_DURATION_IN_MILLIS = 10000L

        /**
         * Markers of any other type are discarded by getSkippableSectionsOrNull.
         */
        private val SUPPORTED_ANNOTATION_TYPES = arrayOf(AnnotationType.SKIP)

        private const val DEFAULT_VALUE = ""
    }

    private val disposables = CompositeDisposable()

    override val skipSectionUiModel = MutableLiveData<SkipSectionUiModel>()
    override val focusState = MutableLiveData<SkipSectionFocusModel>()
    override val skipSectionButtonBottomMarginResourceId = MutableLiveData<Int>()
    override val skipSectionButtonEndMarginResourceId = MutableLiveData<Int>()

    /**
     * Null until a first frame brings at least one usable skip marker, and reset to null when
     * playback info resolution starts.
     */
    private var skippableMarkers: List<TimedVideoMarker>? = null
    /**
     * Null means no overlay holds focus, which lets updateSkipView ask for focus when it shows the
     * button.
     */
    private var focusedOverlayId: String? = null
    private var isLive = false
    /**
     * Written by the progress and seek-end listeners and read when the controls become visible.
     */
    private var currentPosition = ContentTime(0L)
    private var isControlsVisible = false
    private var isSkipSectionOverlayVisible = false
    private var isRatingsAndAdvisoriesButtonVisible = false
    /**
     * Non-null only while a skip button is shown; hideSkipSection acts only when it is set, and
     * showing the same type again does not restart the timer.
     */
    private var activeMarkerType: AnnotationType? = null

    /**
     * Set once the skip section timeout has fired; reset when a new timeout starts.
     */
    private var isSkipSectionHiddenByTimeoutTimer = false

    /**
     * Cleared on detach, unlike disposables, whose subscriptions live until release.
     */
    private val onAttachedToWindowDisposables = CompositeDisposable()

    init {
        playerEvent.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.FirstFrameRenderEvent }
            .subscribe { handleFirstFrameRender(it) }
            .addTo(disposables)

        playerEvent.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlaybackInfoResolutionStartEvent }
            .subscribe {
                skippableMarkers = null
            }
            .addTo(disposables)

        playerEvent.uiEventObservable
            .subscribe {
                handleUiEvent(it)
            }
            .addTo(disposables)
    }

    private fun handleFirstFrameRender(event: PlaybackStateEvent) {
        val streamInfo = (event as PlaybackStateEvent.FirstFrameRenderEvent).streamInfo
        isLive = streamInfo.streamMode.isLiveContent()
        // Null or empty marker lists, or lists with no valid skip marker left, leave
        // skippableMarkers unchanged. For example, markers 0–5000 and 1000–20000 of type SKIP keep
        // only the second.
        streamInfo.videoMarkers
            ?.takeUnless { it.isNullOrEmpty() }?.filter {
                it.isValid() && it.isAtLeast10SecondsLong()
            }?.getSkippableSectionsOrNull()?.let { adjustConflictingMarkers(it) }
            ?.let { skippableMarkers = it }
    }

    private fun handleUiEvent(event: PlayerUIEvent) {
        when (event) {
            is OverlayVisibilityChangeEvent -> {
                // The player controls overlay drives the margins and can bring back a timed-out
                // button.
                when (event.overlayId) {
                    "player_controls" -> {
                        isControlsVisible = event.visible
                        updateMargins()

                        // An overlay already hidden by the timeout goes away once the controls are hidden.
                        if (isSkipSectionHiddenByTimeoutTimer &&
                            isSkipSectionOverlayVisible &&
                            !isControlsVisible
                        ) {
                            playerCallbacks.requestVisibilityChange(id, false)
                        }
                        // Controls shown inside a skip section bring the overlay back with focus.
                        if (!isSkipSectionOverlayVisible &&
                            isControlsVisible &&
                            isInSkipSection(currentPosition)
                        ) {
                            playerCallbacks.requestVisibilityChange(id, true)
                            focusState.postValue(SkipSectionFocusModel(true))
                        }
                    }
                    // This overlay's own visibility is tracked from events, not from the requests
                    // it sends.
                    id -> isSkipSectionOverlayVisible = event.visible
                }
            }
            is OverlayFocusChangeEvent -> onOverlayFocusChange(event.oldFocusedOverlayId, event.newFocusedOverlayId)
        }
    }

    private fun dispatchOverlayInteractionAction(action: SkipSectionOverlayInteractionAction, value: String = DEFAULT_VALUE) {
        overlayDispatcher.publishOverlayEvent(
            SkipSectionOverlayInteractionEvent(
                senderOverlayId = id,
                action = action,
                value = value
            )
        )
    }

    /**
     * Returns null instead of an empty list so the caller's ?.let chain stops there.
     */
    private fun List<TimedVideoMarker>.getSkippableSectionsOrNull(): List<TimedVideoMarker>? {
        val skippableSections = this.filter {
            SUPPORTED_ANNOTATION_TYPES.contains(it.type)
        }

        return if (skippableSections.isNotEmpty()) {
            skippableSections
        } else null
    }

    private fun hideOverlayAfterTimeout(type: AnnotationType) {
        // Passing null removes every pending callback on this handler, so only the newest timer
        // can fire.
        handler.removeCallbacksAndMessages(null)
        isSkipSectionHiddenByTimeoutTimer = false
        handler.postDelayed(
            {
                isSkipSectionHiddenByTimeoutTimer = true
                // While the controls are up, hiding is deferred until the controls-hidden branch
                // in handleUiEvent sees the flag.
                if (!isControlsVisible) {
                    hideSkipSection()
                }
            },
            skipSectionTimeoutInMillis
        )
    }

    private fun hideSkipSection() {
        // The guard keeps repeated calls from sending extra hide requests.
        if (activeMarkerType != null) {
            playerCallbacks.requestVisibilityChange(id, false)
            activeMarkerType = null
        }
    }

    private fun TimedVideoMarker.isAtLeast10SecondsLong() =
        this.end - this.start >= Duration(MIN_MARKER_DURATION_IN_MILLIS)

    /**
     * Each range is half-open; for a marker of 1000–20000, position 1000 is inside and 20000 is
     * not.
     */
    private fun isInSkipSection(currentPos: ContentTime): Boolean =
        skippableMarkers?.any {
            it.start <= currentPos && currentPos < it.end
        } ?: false

    /**
     * The start may be negative here; setupMarkerListener clamps it to zero.
     */
    private fun TimedVideoMarker.isValid() = end > ContentTime(0L) && end > start

    /**
     * Records every progress position, then runs action once for the first position at or after
     * start, ending the stream once a position passes end. For start 1000, position 500 is skipped
     * and position 1200 triggers the action.
     */
    private fun listenForPlaybackPosition(start: ContentTime, end: ContentTime, action: () -> Unit) =
        playerEvent.playbackProgressObservable.map {
            val position = it.playheadData.contentPlayheadMs
            currentPosition = position
            position
        }
            .takeUntil { position ->
                position > end
            }
            .filter { ContentTime(0L) <= start && start <= it }
            .first(ContentTime(0L))
            .map { action.invoke() }
            .toObservable()

    /**
     * Same as listenForPlaybackPosition but driven by seek-end positions. Its filter needs start
     * of at least 1, so a marker clamped to 0 never matches a seek-end position.
     */
    private fun listenForSeekEndPosition(start: ContentTime, end: ContentTime, action: () -> Unit): Observable<Unit> =
        playerEvent.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.SeekEndEvent }.map {
                val endPosition = it.playheadData.contentPlayheadMs
                currentPosition = endPosition
                endPosition
            }
            .takeUntil { position ->
                position > end
            }
            .filter { ContentTime(1L) <= start && start <= it }
            .first(ContentTime(0L))
            .map {
                action.invoke()
            }
            .toObservable()

    private fun onOverlayFocusChange(oldFocusedOverlayId: String?, newFocusedOverlayId: String?) {
        this.focusedOverlayId = newFocusedOverlayId
    }

    /**
     * Builds four one-shot listeners: show at the start and hide at the end, each by playback
     * progress and by seek end. The show actions clear the active type first, so the new marker's
     * timeout always starts.
     */
    private fun setupMarkerListener(it: TimedVideoMarker): List<Observable<Unit>> {
        // Negative marker starts are clamped to zero.
        val start = if (it.start > ContentTime(0L)) it.start else ContentTime(0L)

        return listOf(
            listenForPlaybackPosition(start, it.end) {
                hideSkipSection()
                updateSkipView(true, it.type, it)
            },
            listenForPlaybackPosition(it.end, it.end) {
                updateSkipView(false, it.type, it)
            },
            listenForSeekEndPosition(start, it.end) {
                hideSkipSection()
                updateSkipView(true, it.type, it)
            },
            listenForSeekEndPosition(it.end, it.end) {
                updateSkipView(false, it.type, it)
            }
        )
    }

    /**
     * With no markers, a single Unit is emitted so switchMap still has an inner stream; each new
     * batch disposes the previous merged listeners.
     */
    private fun setupSkipSectionsListeners(): Observable<Unit> {
        hideSkipSection()
        return skippableMarkers?.flatMap { setupMarkerListener(it) }?.let { disposables ->
            Observable.merge(disposables)
        } ?: Observable.just(Unit)
    }

    private fun updateMargins() {
        // Two buttons beside the controls need the wider end margin, one button needs the narrower
        // one, and without controls the default margins apply.
        when {
            isControlsVisible && isRatingsAndAdvisoriesButtonVisible -> {
                skipSectionButtonBottomMarginResourceId.value = R.dimen.psdk_beam_sso_margin_bottom_with_player_control
                skipSectionButtonEndMarginResourceId.value = R.dimen.psdk_beam_sso_two_buttons_margin_end
            }
            isControlsVisible -> {
                skipSectionButtonBottomMarginResourceId.value = R.dimen.psdk_beam_sso_margin_bottom_with_player_control
                skipSectionButtonEndMarginResourceId.value = R.dimen.psdk_beam_sso_one_button_margin_end
            }
            else -> {
                skipSectionButtonBottomMarginResourceId.value = R.dimen.psdk_beam_sso_margin_bottom
                skipSectionButtonEndMarginResourceId.value = R.dimen.psdk_beam_sso_default_margin_end
            }
        }
    }

    private fun updateSkipView(visibility: Boolean, type: AnnotationType, timedVideoMarker: TimedVideoMarker? = null) {
        // Focus is requested only when showing the button and no other overlay currently holds
        // focus.
        val requestFocus = visibility && focusedOverlayId == null

        when (type) {
            AnnotationType.SKIP -> {
                skipSectionUiModel.postValue(SkipSectionUiModel.Skip(visibility, timedVideoMarker, requestFocus))

                // Clearing the type on hide lets the next show start a fresh timeout.
                if (!visibility) activeMarkerType = null

                // Only a newly shown marker type starts the hide timeout.
                if (visibility && activeMarkerType != type) {
                    activeMarkerType = type
                    hideOverlayAfterTimeout(type)
                }
                // Sent on every call, so the host sees both show and hide requests even when the
                // type does not change.
                playerCallbacks.requestVisibilityChange(id, visibility)

            }
            else -> PLogger.d("Trying to update skip view for unsupported Annotation Type: AnnotationType")
        }
    }

    override fun onAttachedToWindow() {
        // A seek start hides the button at once; the listeners for the new position are built only
        // after buffering ends.
        val seekStartDisposable = playerEvent.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.SeekStartEvent }
            .subscribe {
                hideSkipSection()
            }

        // Seek starts are collected until buffering ends, then the marker listeners are rebuilt.
        onAttachedToWindowDisposables.addAll(
            seekStartDisposable,
            playerEvent.playbackStateEventsObservable
                .filter { it is PlaybackStateEvent.SeekStartEvent }
                .buffer(playerEvent.playbackStateEventsObservable.filter { it is PlaybackStateEvent.BufferingEndEvent })
                .filter { !isLive }
                .switchMap { setupSkipSectionsListeners() }
                .subscribe()
        )
    }

    /**
     * Needs a current UI model; without one it only logs. For a Skip model, it publishes the
     * marker's secondary type and asks for a user seek to the marker end.
     */
    override fun onClickSkipSection(timedVideoMarker: TimedVideoMarker) {
        val model = skipSectionUiModel.value

        if (model == null) {
            PLogger.e(
                tag = "SkipSection VM",
                message = "Unexpected null SkipSection UI model " +
                        "when handling skip section click - no action taken"
            )
            return
        }
        when (model) {
            is SkipSectionUiModel.Skip -> {
                dispatchOverlayInteractionAction(SkipSectionOverlayInteractionAction.SkipAction(timedVideoMarker.secondaryType ?: DEFAULT_VALUE))
                playerCallbacks.requestSeek(
                    overlayId = id,
                    position = PlaybackPosition.ContentPlaybackPosition(
                        positionMs = timedVideoMarker.end
                    ),
                    seekInitiator = SeekInitiator.USER
                )
            }
        }
    }

    /**
     * Subscriptions made in init and the pending handler timer stay active until release.
     */
    fun onDetachedFromWindow() {
        onAttachedToWindowDisposables.clear()
    }

    /**
     * Consumes only the key-up of Back while the overlay is visible, so key-down and other keys
     * pass through.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        return if (isSkipSectionOverlayVisible &&
            event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP
        ) {
            playerCallbacks.requestVisibilityChange(id, false)
            activeMarkerType = null
            true
        } else
            false
    }

    override fun onRatingsAndAdvisoriesButtonVisibilityChanged(isVisible: Boolean) {
        isRatingsAndAdvisoriesButtonVisible = isVisible
        updateMargins()
    }

    /**
     * Hides the skip section overlay when scrubbing starts.
     */
    fun onScrubStartMessage() {
        hideSkipSection()
    }

    /**
     * Stops both subscription groups and cancels any pending timeout, so no callback runs
     * afterwards.
     */
    override fun release() {
        onAttachedToWindowDisposables.clear()
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
    }

    fun setContentDescriptionToView(view: View) {
        // Uses the marker label from the current model, or the generic skip text when there is no
        // model or no label.
        val skipSslabel = skipSectionUiModel.value?.rangeMarkerMetadata?.label ?: view.context.getString(R.string.psdk_beam_sso_generic_skip_button)
        view.contentDescription = "$skipSslabel ${view.context.getString(R.string.psdk_beam_sso_skip_section_selected_text)}"
    }
}
