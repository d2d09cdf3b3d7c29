/*
 * Drives a ratings-and-advisories overlay from player events. When playback info resolution
 * starts, it fetches either client-provided views or metadata. From then on, playback progress,
 * play/pause, picture-in-picture, ad and overlay-visibility events decide when to ask the player
 * to show the overlay. Those checks depend on the configured visibility triggers and on the
 * playhead being inside the main content period. Once the overlay is shown, a dismiss timer moves
 * it from the ratings view to the disclosure view, then to no view. All of this state lives in
 * private flags that reset() clears for each new playback, and release() also drops every
 * subscription.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.overlay.interoverlaycontract.RatingsAndAdvisoriesButtonInterOverlayContract
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.utils.isNotNull
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.EmptyRatingAndAdvisoriesView
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.RatingsAndAdvisoriewDisplayMode
import com.ralranex.player.overlay.beam.ratingsandadvisory.utils.MissingProviderException
import com.ralranex.player.overlay.beam.ratingsandadvisory.utils.RatingAndAdvisoriesTimer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import io.reactivex.rxjava3.kotlin.addTo as disposeBy

/**
 * The [RatingsAndAdvisoriesOverlayViewModel] which is responsible to provide data for the Ratings And Advisories
 * overlay and to receive its view actions.
 */
@SuppressLint("CheckResult")
public class RatingsAndAdvisoriesOverlayViewModel internal constructor(
    private val id: String,
    playerEvents: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val messageDispatcher: MessageDispatcher,
    private val ratingsAndAdvisoriesMetadataProvider: RatingsAndAdvisoriesMetadataProvider?,
    private val ratingsAndAdvisoriesViewProvider: RatingsAndAdvisoriesViewProvider?,
    private val visibilityTriggers: List<RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger>,
    animationDurationMs: Long,
    private val isTelevision: Boolean,
    visibilityDurationMs: Long = DEFAULT_CONTENT_RATING_TIMEOUT_MILLIS,
) : RatingsAndAdvisoriesOverlayContract.DataBindings,
    RatingsAndAdvisoriesOverlayContract.ViewModel,
    RatingsAndAdvisoriesOverlayContract.ViewActionDelegate {

    /**
     * Secondary constructor that takes its arguments in a different order and defaults
     * animationDurationMs to 0. The primary constructor's init block always builds a timer first.
     * A non-null ratingDismissTimer passed here then replaces that timer.
     */
    internal constructor(
        id: String,
        playerEvents: EventConsumer,
        playerCallbacks: PlayerOverlayCallbacks,
        messageDispatcher: MessageDispatcher,
        ratingsAndAdvisoriesMetadataProvider: RatingsAndAdvisoriesMetadataProvider?,
        ratingsAndAdvisoriesViewProvider: RatingsAndAdvisoriesViewProvider?,
        visibilityTriggers: List<RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger>,
        isTelevision: Boolean,
        visibilityDurationMs: Long = DEFAULT_CONTENT_RATING_TIMEOUT_MILLIS,
        animationDurationMs: Long = 0L,
        ratingDismissTimer: RatingAndAdvisoriesTimer? = null,
    ) : this(
        id,
        playerEvents,
        playerCallbacks,
        messageDispatcher,
        ratingsAndAdvisoriesMetadataProvider,
        ratingsAndAdvisoriesViewProvider,
        visibilityTriggers,
        animationDurationMs,
        isTelevision,
        visibilityDurationMs,
    ) {
        if (ratingDismissTimer != null) {
            this.ratingDismissTimer = ratingDismissTimer
        }
    }

    /**
     * Holds the player event subscriptions and the view and metadata fetch subscriptions.
     * release() clears them all at once.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    // rating and advisories metadata to emit ratings, descriptors and disclosures.
    override val ratingsAndAdvisoriesMetadata: MutableLiveData<RatingsAndAdvisoriesMetadata> =
        MutableLiveData()

    // client provided views for rating and advisories
    override val ratingsAndAdvisoriesViews: MutableLiveData<RatingsAndAdvisoriesClientProvidedViews> =
        MutableLiveData()

    // rating and advisories view information to announce accessibility message for the content rating overlay.
    override val announceAccessibility: MutableLiveData<RatingsAndAdvisoriewDisplayMode> =
        MutableLiveData(RatingsAndAdvisoriewDisplayMode.NO_VIEW)

    // rating and advisories overlay view state information that which view should display.
    override val overlayViewState: MutableLiveData<RatingsAndAdvisoriewDisplayMode> =
        MutableLiveData(RatingsAndAdvisoriewDisplayMode.NO_VIEW)

    /**
     * Written asynchronously once an ad break's data loads. onServerSideAdOverlayNotVisible reads
     * it to decide whether a mid-roll has just ended.
     */
    private var lastAdBreakType: AdBreakData.AdBreakType? = null

    /**
     * Stays null until an active range event arrives. Together with isOfflinePlayback, it gates
     * accessibility announcements.
     */
    private var activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent? = null

    /**
     * Becomes true on the first play or pause event after reset(). isPlaybackInExpectedState
     * requires it, so nothing shows before playback has started.
     */
    private var hasPlayed = false

    private var isPlaying = false

    private var pipEnabled = false

    /**
     * Set true by an ad break range or by the server-side ad overlay becoming visible. Set false
     * by a non-ad range or by that overlay hiding.
     */
    private var isAdPlaying = false

    /**
     * Mirrors the overlay's own visibility change events, not the requests this class makes.
     * isPendingToShowRatingAndAdvisories is set when a show request is refused and is cleared once
     * the overlay actually becomes visible.
     */
    private var isRatingsAndAdvisoriesOverlayVisible = false
    private var isPendingToShowRatingAndAdvisories = false
    /**
     * Set on the first actual showing. It stops the main-content-start trigger from firing again
     * until reset().
     */
    private var hasRatingAndAdvisoriesOverlayShownAlready = false

    /**
     * Set when the metadata has at least one usable entry, or when the client view fetch
     * completes. Every show path requires it through isPlaybackInExpectedState.
     */
    private var isRatingAndAdvisoriesContentAvailable = false

    private var streamMode: StreamMode = StreamMode.Vod

    private var isOfflinePlayback = false

    /**
     * The period whose type is MAIN_CONTENT_PERIOD_TYPE, taken from the first frame's stream info.
     * While it is null the playhead never counts as in main content.
     */
    private var mainContentPeriod: StreamInfo.Period? = null

    private var currentPlayheadData: PlayheadData? = null

    /**
     * Assigned in init, or replaced afterwards by the secondary constructor.
     */
    private var ratingDismissTimer: RatingAndAdvisoriesTimer

    /**
     * At least one provider is required, so construction with neither provider fails before any
     * subscription is made.
     */
    init {
        if (ratingsAndAdvisoriesViewProvider == null && ratingsAndAdvisoriesMetadataProvider == null) {
            throw MissingProviderException()
        }
        // The timer runs for the visible time minus the animation time. For example, with the
        // default 7000 ms and a 500 ms animation it fires manageViewsVisibility after 6500 ms.
        this.ratingDismissTimer = RatingAndAdvisoriesTimer(
            (visibilityDurationMs - animationDurationMs),
        ) {
            manageViewsVisibility()
        }

        playerEvents.pipStateChangedEventObservable
            .subscribe { onPIPEvent(it.isEnabled) }
            .disposeBy(compositeDisposable)
        // Each active range records the event. An ad break parent marks an ad as playing and loads
        // its data, and any other parent clears the ad flag.
        playerEvents.rangeChangeObservable.ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
            .subscribe { rangeChangeEvent ->
                activeRangeChangeEvent = rangeChangeEvent
                when (val parent = rangeChangeEvent.range.parent) {
                    is AdBreakRange -> onAdBreakEvent(parent)
                    else -> isAdPlaying = false
                }
                // A range change can be the moment all announcement conditions become true, so the
                // announcement is checked again here.
                announceAccessibilityIfRequired()
            }
            .disposeBy(compositeDisposable)
        playerEvents.playerConfigChangeObservable
            .subscribe { isOfflinePlayback = it.isOfflinePlayback }
            .disposeBy(compositeDisposable)
        // Only the four playback states listed here matter. Resolution start resets state and
        // starts the content fetch, and first frame records the stream mode and main period.
        playerEvents.playbackStateEventsObservable
            .subscribe { playbackStateEvent ->
                when (playbackStateEvent) {
                    is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> onPlaybackInfoResolutionStartEvent(
                        playbackStateEvent.contentMetadata,
                    )
                    is PlaybackStateEvent.FirstFrameRenderEvent -> onFirstFrameRenderedEvent(playbackStateEvent)
                    is PlaybackStateEvent.PausedEvent -> onPauseEvent()
                    is PlaybackStateEvent.PlayingEvent -> onPlayEvent()
                    else -> {}
                }
            }
            .disposeBy(compositeDisposable)
        playerEvents.playbackProgressObservable
            .subscribe { onPlaybackProgressEvent(it.playheadData) }
            .disposeBy(compositeDisposable)
        // Visibility changes of this overlay, the server-side ad overlay and the player controls
        // each drive their own handler.
        playerEvents.uiEventObservable
            .subscribe { uiEvent ->
                when (uiEvent) {
                    is OverlayVisibilityChangeEvent ->
                        onOverlayVisibilityChangeEvent(uiEvent.overlayId, uiEvent.visible)
                    else -> {}
                }
            }
            .disposeBy(compositeDisposable)
    }

    /**
     * Republishes the current view state as an accessibility announcement only while the overlay
     * is visible, no ad is playing, and either a range is active or playback is offline.
     */
    private fun announceAccessibilityIfRequired() {
        if ((activeRangeChangeEvent != null || isOfflinePlayback) && !isAdPlaying && (isRatingsAndAdvisoriesOverlayVisible)) {
            announceAccessibility.setValue(overlayViewState.value)
        }
    }

    /**
     * The ad flag is set at once, while the ad break type arrives later from a coroutine run on
     * Dispatchers.IO. A failed load is only logged and leaves lastAdBreakType unchanged.
     */
    private fun onAdBreakEvent(adBreakRange: AdBreakRange) {
        isAdPlaying = true
        getDataRx(adBreakRange)
            .subscribe({
                lastAdBreakType = it.type
            }, {
                PLogger.d(it, "Failed while fetching AdBreakData")
            })
    }

    private fun getDataRx(range: AdBreakRange): Single<AdBreakData> = range.getData.asSingle()

    /**
     * Wraps a suspending getter in an RxJava Single, so its result or exception reaches the
     * subscriber as success or error.
     */
    private fun <T : Any> (suspend () -> T).asSingle(): Single<T> {
        return rxSingle(Dispatchers.IO) {
            this@asSingle()
        }
    }

    /**
     * Playback progress is the main trigger, since it is where the playhead is first known to be
     * in main content. Showing fresh, for the main-start trigger or a pending request, takes
     * priority over resuming a paused dismiss timer.
     */
    private fun onPlaybackProgressEvent(playheadData: PlayheadData) {
        this.currentPlayheadData = playheadData
        if (canShowRatingAndAdvisoriesOverlayAfterMainStart() ||
            canShowPendingRatingAndAdvisoriesOverlay()
        ) {
            changeRatingsAndAdvisoriesOverlayVisibility(true)
        } else if (canResumeRatingsAndAdvisoriesOverlay()) {
            resumeRatingsAndAdvisoriesOverlayVisibility()
        }
    }

    /**
     * The stream mode decides how the live range check in isPlayheadInMainContent behaves. If
     * periods is null or has no main period, mainContentPeriod stays null and the overlay never
     * shows.
     */
    private fun onFirstFrameRenderedEvent(firstFrameRenderedEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        this.streamMode = firstFrameRenderedEvent.streamInfo.streamMode
        this.mainContentPeriod = firstFrameRenderedEvent.streamInfo.periods?.find {
            it.type == MAIN_CONTENT_PERIOD_TYPE
        }
    }

    /**
     * Overlays are told apart by ID. This overlay matches its own id, the other two match by fixed
     * string, and any other ID is ignored.
     */
    private fun onOverlayVisibilityChangeEvent(overlayId: String, visible: Boolean) {
        when (overlayId) {
            id -> onRatingsAndAdvisoriesOverlayVisibilityChange(visible)
            "server_side_ad_overlay" -> onServerSideAdOverlayVisibilityChange(visible)
            "player_controls" -> {
                onPlayerControlsVisibilityChanged(visible)
            }
            else -> {} // nothing to do here
        }
    }

    /**
     * On becoming visible, the view state is filled in from the available content only if it is
     * still NO_VIEW. A state already chosen, for example by the button action, is kept. On hiding,
     * only the dismiss timer is paused.
     */
    private fun onRatingsAndAdvisoriesOverlayVisibilityChange(visible: Boolean) {
        isRatingsAndAdvisoriesOverlayVisible = visible
        if (visible) {
            val animationStartDisplayMode = getAnimationStartDisplayMode()
            if (overlayViewState.value == RatingsAndAdvisoriewDisplayMode.NO_VIEW &&
                animationStartDisplayMode != RatingsAndAdvisoriewDisplayMode.NO_VIEW
            ) {
                overlayViewState.setValue(animationStartDisplayMode)
            }

            if (!hasRatingAndAdvisoriesOverlayShownAlready) {
                hasRatingAndAdvisoriesOverlayShownAlready = true
            }
            isPendingToShowRatingAndAdvisories = false
            announceAccessibilityIfRequired()
        } else {
            // pause() returns a flag, and the log is written only when it reports true.
            val isTimerPaused = ratingDismissTimer.pause()
            if (isTimerPaused) {
                PLogger.d("Ratings And Advisories Overlay Visibility Paused")
            }
        }
    }

    private fun onServerSideAdOverlayVisibilityChange(visible: Boolean) {
        if (visible) onServerSideAdOverlayVisible() else onServerSideAdOverlayNotVisible()
    }

    private fun onServerSideAdOverlayVisible() {
        isAdPlaying = true
    }

    /**
     * After an ad overlay hides, a finished mid-roll with the mid-roll trigger configured shows
     * the overlay afresh. Otherwise a timer interrupted by the ad is resumed if possible.
     */
    private fun onServerSideAdOverlayNotVisible() {
        isAdPlaying = false
        // After a mid-roll ad break ends, show the overlay again when configured to do so
        if (lastAdBreakType == AdBreakData.AdBreakType.MIDROLL &&
            canShowRatingAndAdvisoriesOverlayAfterMidRoll()
        ) {
            changeRatingsAndAdvisoriesOverlayVisibility(true)
        } else if (canResumeRatingsAndAdvisoriesOverlay()) {
            resumeRatingsAndAdvisoriesOverlayVisibility()
        }
    }

    /**
     * Player controls can cover the overlay, so their hiding is a chance to bring back a paused
     * overlay.
     */
    private fun onPlayerControlsVisibilityChanged(visible: Boolean) {
        if (!visible) {
            if (canResumeRatingsAndAdvisoriesOverlay()) {
                resumeRatingsAndAdvisoriesOverlayVisibility()
            }
        }
    }

    /**
     * The dismiss timer only counts down while the overlay is visible and playing. Playing
     * therefore resumes it only when the overlay is visible.
     */
    private fun onPlayEvent() {
        isPlaying = true
        if (isRatingsAndAdvisoriesOverlayVisible) {
            ratingDismissTimer.resume()
        }
        if (!hasPlayed) {
            hasPlayed = true
        }
    }

    /**
     * Asks for the overlay again and resumes the timer only when the request is allowed and
     * playback is running. When paused, the overlay may show while its timer stays held until
     * onPlayEvent.
     */
    private fun resumeRatingsAndAdvisoriesOverlayVisibility() {
        val response = playerCallbacks.requestVisibilityChange(id, true)

        if (response is VisibilityChangeResult.Allowed && isPlaying) {
            if (ratingDismissTimer.resume()) {
                PLogger.d("Ratings And Advisories Overlay timer is resumed.")
            }
        } else {
            PLogger.d("Ratings And Advisories Overlay timer doesn't Resume ")
        }
    }

    /**
     * A pause also counts as having played. Content that starts paused can therefore still meet
     * the hasPlayed condition.
     */
    private fun onPauseEvent() {
        isPlaying = false
        ratingDismissTimer.pause()
        if (!hasPlayed) {
            hasPlayed = true
        }
    }

    /**
     * Turning PiP on only sets the flag, which blocks all showing through
     * isPlaybackInExpectedState. Turning it off can show the overlay at once under the main-start
     * trigger.
     */
    private fun onPIPEvent(enabled: Boolean) {
        this.pipEnabled = enabled
        if (canShowRatingAndAdvisoriesOverlayAfterMainStart()) {
            changeRatingsAndAdvisoriesOverlayVisibility(true)
        }
    }

    /**
     * reset() runs first so no state from earlier content survives. The view provider takes
     * precedence, and the metadata provider is used only when there is no view provider.
     */
    private fun onPlaybackInfoResolutionStartEvent(contentMetadata: ContentMetadata) {
        reset()
        if (ratingsAndAdvisoriesViewProvider != null) {
            subscribeRatingsAndAdvisoriesView(ratingsAndAdvisoriesViewProvider, contentMetadata)
        } else {
            ratingsAndAdvisoriesMetadataProvider?.apply {
                // The provider may return no stream, in which case nothing is subscribed and
                // content stays unavailable.
                val subscription = this.getRatingsAndAdvisoriesMetadata(contentMetadata)?.subscribe(
                    { metadata ->
                        if (metadata != null) {
                            PLogger.d("Ratings And Advisories Metadata available = $metadata")
                            // Metadata counts as content only if at least one rating, descriptor
                            // or disclosure passes the checks below. The button message is sent
                            // for both outcomes, but only when the player controls trigger is
                            // configured.
                            if (isRatingNotEmpty(metadata.ratings) ||
                                isDescriptorsNotEmpty(metadata.descriptors) ||
                                isDisclosuresNotEmpty(metadata.disclosures)
                            ) {
                                isRatingAndAdvisoriesContentAvailable = true
                                ratingsAndAdvisoriesMetadata.setValue(metadata)
                                maybeSendRatingsAndAdvisoriesButtonVisibilityMessage(true)
                            } else {
                                maybeSendRatingsAndAdvisoriesButtonVisibilityMessage(false)
                            }
                        } else {
                            PLogger.d("Ratings And Advisories Metadata not available.")
                        }
                    },
                    {
                        PLogger.e(LOG_TAG, it, "Failed while getting Ratings And Advisories Metadata.")
                    },
                )
                subscription?.disposeBy(compositeDisposable)
            }
        }
    }

    // A rating counts when it has a label or an image URL that can be loaded.
    private fun isRatingNotEmpty(ratings: List<Rating>): Boolean {
        // any returns false for an empty list. For example, a list holding only a pictorial rating
        // with an empty label and no imageUrlProvider does not count.
        return ratings.any { rating ->
            when (val metadata = rating.metadata) {
                is Metadata.Pictorial ->
                    metadata.label.isNotEmpty() ||
                        (metadata.imageUrl.isNotEmpty() && metadata.imageUrlProvider != null)
                is Metadata.Textual -> metadata.label.isNotEmpty()
            }
        }
    }

    // A descriptor counts when it has a label or an image URL that can be loaded.
    private fun isDescriptorsNotEmpty(descriptors: List<Descriptor>): Boolean {
        return descriptors.any { descriptor ->
            when (val metadata = descriptor.metadata) {
                is Metadata.Pictorial ->
                    metadata.label.isNotEmpty() ||
                        (metadata.imageUrl.isNotEmpty() && metadata.imageUrlProvider != null)
                is Metadata.Textual -> metadata.label.isNotEmpty()
            }
        }
    }

    // A disclosure counts when it has a description or an image URL that can be loaded.
    private fun isDisclosuresNotEmpty(disclosures: List<Disclosure>): Boolean {
        return disclosures.any { disclosure ->
            when (val metadata = disclosure.metadata) {
                is DisclosureMetadata.Pictorial ->
                    metadata.description.isNotEmpty() ||
                        (metadata.imageUrl.isNotEmpty() && metadata.imageUrlProvider != null)
                is DisclosureMetadata.Textual -> metadata.description.isNotEmpty()
            }
        }
    }

    /**
     * Both view fetches swap an error for an EmptyRatingAndAdvisoriesView, so the zip still
     * completes. A failed ratings view also forces the disclosure view state.
     */
    private fun subscribeRatingsAndAdvisoriesView(
        provider: RatingsAndAdvisoriesViewProvider,
        contentMetadata: ContentMetadata,
    ) {
        // For example, if the ratings view fails and the disclosure view loads, the result is
        // (null, disclosureView) with the state already set to DISCLOSURE_VIEW.
        Single.zip(
            provider.getRatingsAndAdvisoriesView(contentMetadata)
                .onErrorReturn {
                    PLogger.e(LOG_TAG, it, "Failed while getting Ratings And Advisories view.")
                    overlayViewState.setValue(RatingsAndAdvisoriewDisplayMode.DISCLOSURE_VIEW)
                    EmptyRatingAndAdvisoriesView()
                },
            provider.getDisclosuresView(contentMetadata)
                .onErrorReturn {
                    PLogger.e(LOG_TAG, it, "Failed while getting Disclosure view.")
                    EmptyRatingAndAdvisoriesView()
                },
            { ratingsAndAdvisoriesView, disclosureView ->
                RatingsAndAdvisoriesClientProvidedViews(
                    ratingsAndAdvisoriesView.validViewOrNull(),
                    disclosureView.validViewOrNull(),
                )
            },
        ).subscribe(
            {
                // Content is marked available whenever the zip succeeds, even if both views came
                // back as null.
                isRatingAndAdvisoriesContentAvailable = true
                ratingsAndAdvisoriesViews.setValue(it)
            },
            {
                PLogger.e(LOG_TAG, it, "subscribeRatingsAndAdvisoriesView failed.")
            },
        ).disposeBy(compositeDisposable)
    }

    /**
     * Turns the error placeholder into null so later checks such as areDisclosuresAvailable can
     * rely on null meaning no view.
     */
    private fun RatingsAndAdvisoriesView.validViewOrNull(): RatingsAndAdvisoriesView? {
        return when (this) {
            is EmptyRatingAndAdvisoriesView -> null // null is returned in case of an error retrieving the view
            else -> this
        }
    }

    /**
     * The main-start trigger fires at most once per content, because the shown-already flag blocks
     * it after the overlay has appeared.
     */
    private fun canShowRatingAndAdvisoriesOverlayAfterMainStart(): Boolean {
        return visibilityTriggers.contains(
            RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.MAIN_CONTENT_PLAYBACK_START,
        ) &&
            !hasRatingAndAdvisoriesOverlayShownAlready &&
            isPlaybackInExpectedState()
    }

    /**
     * Unlike the main-start trigger, the mid-roll trigger is not limited by the shown-already
     * flag, so it can fire after every mid-roll.
     */
    private fun canShowRatingAndAdvisoriesOverlayAfterMidRoll(): Boolean {
        return visibilityTriggers.contains(
            RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.MIDROLL_AD_BREAK_PLAYBACK_END,
        ) &&
            isPlaybackInExpectedState()
    }

    private fun canShowPendingRatingAndAdvisoriesOverlay(): Boolean {
        return isPendingToShowRatingAndAdvisories && isPlaybackInExpectedState()
    }

    /**
     * Resuming needs the timer to report it can resume as well as the shared playback conditions.
     */
    private fun canResumeRatingsAndAdvisoriesOverlay(): Boolean {
        return ratingDismissTimer.canResume() && isPlaybackInExpectedState()
    }

    /**
     * The shared gate for every show and resume path: content loaded, playback started, no ad, no
     * PiP, and the playhead in main content.
     */
    private fun isPlaybackInExpectedState(): Boolean =
        isRatingAndAdvisoriesContentAvailable &&
            hasPlayed &&
            !isAdPlaying &&
            !pipEnabled &&
            isPlayheadInMainContent()

    /**
     * For example, with a main period starting at 10000 ms and lasting 60000 ms, a playhead of
     * 70000 ms matches the inclusive range. On live content, 80000 ms also matches because it is
     * past the start.
     */
    private fun isPlayheadInMainContent(): Boolean {
        mainContentPeriod?.let { period ->
            currentPlayheadData?.let { playheadData ->
                if (streamMode.isLiveContent() && playheadData.contentPlayheadMs.timeMs > period.start) {
                    return true
                }
                if (playheadData.contentPlayheadMs.timeMs in
                    period.start..(period.start + period.duration)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only visible requests are acted on. A hide request is passed to the player callbacks and its
     * result is ignored.
     */
    private fun changeRatingsAndAdvisoriesOverlayVisibility(
        visible: Boolean,
        allowVisibilityExtension: Boolean = false,
    ) {
        val result =
            playerCallbacks.requestVisibilityChange(id, visible)
        when {
            visible -> {
                when {
                    result is VisibilityChangeResult.Allowed -> {
                        PLogger.d("Ratings And Advisories Overlay visibility request is successful.")
                        dismissAfterTimeout()
                    }

                    // The overlay is already visible and the change was refused, so the timer is
                    // simply restarted. Only the button action allows this extension, which lets a
                    // repeated tap prolong the display.
                    result is VisibilityChangeResult.NotAllowed && result.visible == visible && allowVisibilityExtension -> {
                        PLogger.d("Ratings and Advisories Overlay timers are reset without visibility change")
                        dismissAfterTimeout()
                    }

                    else -> {
                        // A refused show is remembered and retried on later progress events
                        // through canShowPendingRatingAndAdvisoriesOverlay.
                        PLogger.d("Ratings And Advisories Overlay visibility request is Failed and pending to show.")
                        isPendingToShowRatingAndAdvisories = true
                    }
                }
            }
        }
    }

    /**
     * Stopping before starting makes every showing run the full timeout, even if a countdown was
     * already in progress.
     */
    private fun dismissAfterTimeout() {
        ratingDismissTimer.stop()
        ratingDismissTimer.start()
    }

    // Check Ratings, Advisories and Disclosures to determine which views to show.
    private fun getAnimationStartDisplayMode(): RatingsAndAdvisoriewDisplayMode {
        // Shows disclosures only when there are no ratings or descriptors. When only the view
        // provider is in use the metadata is null, so the result is either DISCLOSURE_VIEW or
        // NO_VIEW depending on the disclosures view.
        val metadata = ratingsAndAdvisoriesMetadata.value
        if (areDisclosuresAvailable() &&
            (
                metadata?.ratings.isNullOrEmpty() &&
                    metadata?.descriptors.isNullOrEmpty()
                )
        ) {
            return RatingsAndAdvisoriewDisplayMode.DISCLOSURE_VIEW
        }
        return if (metadata?.ratings.isNullOrEmpty() && metadata?.descriptors.isNullOrEmpty()) {
            RatingsAndAdvisoriewDisplayMode.NO_VIEW
        } else {
            RatingsAndAdvisoriewDisplayMode.RATINGS_VIEW
        }
    }

    // determine if Disclosures are available from the Metadata Stream or the Views Stream
    private fun areDisclosuresAvailable(): Boolean {
        // Either source is enough: non-empty metadata disclosures or a non-null client disclosures
        // view.
        return ratingsAndAdvisoriesMetadata.value?.disclosures?.isNotEmpty() == true ||
            ratingsAndAdvisoriesViews.value?.disclosuresView.isNotNull()
    }

    /**
     * The state is chosen before the show request so onRatingsAndAdvisoriesOverlayVisibilityChange
     * keeps it. Outside television, the player controls are asked to hide first.
     */
    override fun onRatingsAndAdvisoriesButtonAction() {
        overlayViewState.setValue(getAnimationStartDisplayMode())
        if (!isTelevision) {
            playerCallbacks.requestVisibilityChange("player_controls", false)
        }
        changeRatingsAndAdvisoriesOverlayVisibility(true, true)
    }

    /**
     * The button only exists under the player controls trigger, so no message is sent otherwise.
     */
    private fun maybeSendRatingsAndAdvisoriesButtonVisibilityMessage(isVisible: Boolean) {
        if (visibilityTriggers.contains(RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.PLAYER_CONTROLS_ACTION)) {
            messageDispatcher.sendMessage(
                OverlayMessage(
                    "topic_ra_button_visibility",
                    id,
                    RatingsAndAdvisoriesButtonInterOverlayContract.RatingsAndAdvisoriesButtonVisibilityMessage(isVisible),
                ),
            )
        }
    }

    /**
     * Once the view reports everything hidden, the player is asked to hide the overlay. The
     * visible flag changes only when the resulting visibility event arrives.
     */
    override fun onAllViewsHidden() {
        changeRatingsAndAdvisoriesOverlayVisibility(false)
    }

    /**
     * Called after the ratings view has gone. Restarting the paused timer gives the disclosure
     * view its own full countdown.
     */
    override fun onRatingsAndAdvisoriesViewHidden() {
        ratingDismissTimer.reset()
        ratingDismissTimer.resume()
    }

    // set visibility of views according to Ratings, Advisories and Disclosures
    private fun manageViewsVisibility() {
        // The timer callback. The first expiry moves from ratings to disclosures and holds the
        // timer until the view reports the ratings are hidden. Any other expiry clears the view
        // and stops the timer.
        if (areDisclosuresAvailable() &&
            overlayViewState.value == RatingsAndAdvisoriewDisplayMode.RATINGS_VIEW
        ) {
            overlayViewState.setValue(RatingsAndAdvisoriewDisplayMode.DISCLOSURE_VIEW)
            ratingDismissTimer.pause()
        } else {
            overlayViewState.setValue(RatingsAndAdvisoriewDisplayMode.NO_VIEW)
            ratingDismissTimer.stop()
        }
    }

    /**
     * Clears every per-content flag. The view state is set to NO_VIEW and the timer stopped before
     * the hide request, so no countdown outlives the previous content.
     */
    private fun reset() {
        isRatingsAndAdvisoriesOverlayVisible = false
        isPendingToShowRatingAndAdvisories = false
        hasPlayed = false
        isAdPlaying = false
        hasRatingAndAdvisoriesOverlayShownAlready = false
        lastAdBreakType = null
        mainContentPeriod = null
        currentPlayheadData = null
        isRatingAndAdvisoriesContentAvailable = false
        overlayViewState.setValue(RatingsAndAdvisoriewDisplayMode.NO_VIEW)
        ratingDismissTimer.stop()
        changeRatingsAndAdvisoriesOverlayVisibility(false)
        activeRangeChangeEvent = null
    }

    /**
     * After the reset, clearing the composite ends every player event subscription, so the view
     * model receives nothing further.
     */
    override fun release() {
        reset()
        ratingDismissTimer.stop()
        compositeDisposable.clear()
    }

    /**
     * Constants
     */
    companion object {
        private const val LOG_TAG = "RatingsAndAdvisoriesOverlayView"
        /**
         * The default visible time in milliseconds, from which the animation time is subtracted
         * for the timer.
         */
        private const val DEFAULT_CONTENT_RATING_TIMEOUT_MILLIS = 7000L
        private const val MAIN_CONTENT_PERIOD_TYPE = "main"
    }
}
