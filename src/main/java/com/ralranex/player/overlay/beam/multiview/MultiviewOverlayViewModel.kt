/*
 * Drives an overlay that lays out several video feeds as positioned boxes over the player.
 * Subscriptions set up at construction feed it player events: playback-state events record the
 * content and session, a composite playable starts a metadata request guarded by a timeout timer,
 * and metadata responses become FeedBoxData published through LiveData once the parent view size
 * is known. Visibility is requested through PlayerOverlayCallbacks only when
 * canShowMultiviewOverlay agrees, which combines flags shared by the ad-range, UI-event and
 * metadata handlers. Feed box actions go out as overlay messages, load requests and track
 * selections. release disposes subscriptions and stops the timer.
 */
package com.ralranex.player.overlay.beam.multiview

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.multiview.MultiviewMetadata
import com.veltavo.player.multiview.MultiviewMetadataUpdateNotifier
import com.veltavo.player.overlay.interoverlaycontract.LoadContentOnBackInteractionMessage
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.Size
import com.veltavo.player.utils.Timer
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.multiview.events.MultiviewLayoutNotificationFailedEvent
import com.ralranex.player.overlay.beam.multiview.events.MultiviewOverlayInteractionAction
import com.ralranex.player.overlay.beam.multiview.events.MultiviewOverlayInteractionEvent
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxA11yDescriptionResolver
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxData
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxFocusTargetResolver
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Implements the view model, both action delegates and both data binding contracts, so a single
 * instance holds all state shared between the overlay and its feed boxes.
 */
internal class MultiviewOverlayViewModel(
    private val eventConsumer: EventConsumer,
    private val overlayEventDispatcher: OverlayEventDispatcher,
    private val id: String,
    private val multiviewMetadataUpdateNotifier: MultiviewMetadataUpdateNotifier,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    private val messageDispatcher: MessageDispatcher,
    private val resourcesProvider: () -> Resources,
    private val metadataResponseTimeoutTimer: Timer = Timer(),
    private val feedBoxFocusTargetResolver: FeedBoxFocusTargetResolver = FeedBoxFocusTargetResolver()
) : MultiviewOverlayContract.ViewModel,
    MultiviewOverlayContract.ViewActionDelegate,
    MultiviewOverlayContract.FeedBoxViewActionDelegate,
    MultiviewOverlayContract.DataBindings,
    MultiviewOverlayContract.FeedBoxDataBindings {

    private companion object {
        private const val LOG_TAG = "MultiviewOverlayViewModel"

        /**
         * Used as the timer interval and in the timeout log; because the first tick is skipped,
         * the timeout error comes on the second tick.
         */
        private const val DEFAULT_RESPONSE_TIMEOUT_IN_SEC = 10L
    }

    private val disposables = CompositeDisposable()

    /**
     * Set by onError and cleared by a successful response or a reset; while true, the overlay is
     * never shown.
     */
    private var isMetadataResponseFailed = false
    /**
     * Null means no active range event has arrived yet, and canShowMultiviewOverlay treats that as
     * not allowed to show, the same as an ad playing.
     */
    private var isAdPlaying: Boolean? = null
    /**
     * Updated only from OverlayVisibilityChangeEvent for this overlay's id, not when visibility is
     * requested, so it lags behind the request.
     */
    private var isMultiviewOverlayVisible = false
    private var isServerSideAdOverlayVisible = false

    /**
     * Starts at zero, which makes updateUi skip layout until onParentViewSizeChanged supplies a
     * real size.
     */
    private var parentViewSize = Size(0, 0)
    /**
     * Holds entries already stamped with the current content type; cleared in place by
     * resetMultiviewState.
     */
    private var multiviewMetadata: MutableList<MultiviewMetadata> = mutableListOf()
    /**
     * Taken from the last PlaybackInfoResolutionStartEvent and kept across resets so the
     * load-on-back message and failure events can carry it.
     */
    private var contentMetadata: ContentMetadata? = null
    private var playbackSessionId: String? = null

    override val feedBoxesData = MutableLiveData<List<FeedBoxData>>()
    override val selectedFeedBoxContentId = MutableLiveData<String>()
    override val selectedAudioTrack = MutableLiveData<Track.AudioTrack>()

    init {
        initEventObservers()
    }

    /**
     * Treats the metadata rect as percentages of the parent size. Example: parent 1920x1080 and
     * rect left 50, top 0, right 100, bottom 50 give left 960, top 0, right 1920, bottom 540, so
     * width 960, height 540, position (960, 0).
     */
    private fun calculateFeedBoxData(
        multiviewMetadata: MultiviewMetadata,
        parentViewSize: Size
    ): FeedBoxData {
        val left = (parentViewSize.width * multiviewMetadata.rect.left) / 100
        val top = (parentViewSize.height * multiviewMetadata.rect.top) / 100
        val right = (parentViewSize.width * multiviewMetadata.rect.right) / 100
        val bottom = (parentViewSize.height * multiviewMetadata.rect.bottom) / 100

        return FeedBoxData(
            multiviewMetadata = multiviewMetadata,
            width = right - left,
            height = bottom - top,
            position = Point(left, top)
        )
    }

    /**
     * Showing requires all of: not already visible, no failed response, some metadata, an active
     * range known to be outside an ad break, and the server-side ad overlay hidden.
     */
    private fun canShowMultiviewOverlay(): Boolean {
        return !isMultiviewOverlayVisible &&
            !isMetadataResponseFailed &&
            multiviewMetadata.isNotEmpty() &&
            isAdPlaying == false &&
            !isServerSideAdOverlayVisible
    }

    private fun dispatchMultiviewEnabledMessage() {
        messageDispatcher.sendMessage(
            OverlayMessage(
                topic = "topic_multiview_enabled",
                senderId = id,
                message = ""
            )
        )
    }

    private fun dispatchMultiviewInitializationCompleteOverlayMessage() {
        messageDispatcher.sendMessage(
            OverlayMessage(
                topic = "MultiviewInitializationComplete",
                senderId = id,
                message = ""
            )
        )
    }

    private fun dispatchMultiviewLoadContentOnBackInteractionMessage() {
        val message = LoadContentOnBackInteractionMessage(
            contentMetadata = contentMetadata
        )
        messageDispatcher.sendMessage(
            OverlayMessage(
                topic = "topic_load_content_on_back_interaction",
                senderId = id,
                message = message
            )
        )
    }

    private fun dispatchShowContentDiscoveryOverlayMessage() {
        messageDispatcher.sendMessage(
            OverlayMessage(
                topic = "topic_show_content_discovery_overlay",
                senderId = id,
                message = ""
            )
        )
    }

    /**
     * Any active range whose parent is not an AdBreakRange counts as leaving the ad break, so
     * every content range change re-evaluates whether to show the overlay.
     */
    private fun initActiveRangeChangeEventsObservable() {
        eventConsumer.rangeChangeObservable
            .ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
            .subscribe { event ->
                if (event.range.parent is AdBreakRange) {
                    isAdPlaying = true
                    PLogger.i(
                        LOG_TAG,
                        "Active range changed to Ad Break. " +
                            "isMultiviewOverlayVisible=$isMultiviewOverlayVisible"
                    )
                    // The overlay is hidden during ad breaks, and the flag is set before this so
                    // canShowMultiviewOverlay blocks showing it again until a non-ad range
                    // arrives.
                    if (isMultiviewOverlayVisible) {
                        playerOverlayCallbacks.requestVisibilityChange(
                            overlayId = id,
                            visible = false
                        )
                    }
                } else {
                    isAdPlaying = false
                    PLogger.i(
                        LOG_TAG,
                        "Active range changed out of Ad Break. " +
                            "isMultiviewOverlayVisible=$isMultiviewOverlayVisible, " +
                            "isMetadataResponseFailed=$isMetadataResponseFailed, " +
                            "isMultiviewMetadataNotEmpty=${multiviewMetadata.isNotEmpty()}"
                    )
                    if (canShowMultiviewOverlay()) {
                        playerOverlayCallbacks.requestVisibilityChange(
                            overlayId = id,
                            visible = true
                        )
                    }
                }
            }
            .addTo(disposables)
    }

    @SuppressLint("CheckResult")
    private fun initEventObservers() {
        // With the feature disabled no subscription is made, so no metadata is requested and the
        // overlay is never asked to become visible.
        if (FeatureConfigProvider.isMultiviewOverlayDisabled) return

        eventConsumer.apply {
            // The notifier gets the player events before the metadata stream is subscribed to in
            // initPlaybackStateEventsObservable.
            multiviewMetadataUpdateNotifier.setPlayerEvents(this)

            initPlaybackStateEventsObservable()
            initUIEventsObservable()
            initActiveRangeChangeEventsObservable()
        }
    }

    /**
     * doOnEach runs for every playback-state event before the ofType filter, so start and
     * session-end events update state even though only resolution-end events reach the metadata
     * request.
     */
    private fun initPlaybackStateEventsObservable() {
        eventConsumer.playbackStateEventsObservable
            .doOnEach { notification ->
                when (val event = notification.value) {
                    is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                        // Stored here so onMetadataResponseSuccess can stamp its content type and
                        // failure events can report content and session.
                        contentMetadata = event.contentMetadata
                        playbackSessionId = event.sessionId
                    }

                    is PlaybackStateEvent.PlaybackSessionEndEvent -> {
                        // A session end hides the overlay and clears all per-session flags,
                        // leaving isAdPlaying null until the next range event.
                        playerOverlayCallbacks.requestVisibilityChange(overlayId = id, visible = false)
                        resetMultiviewState()
                    }

                    else -> { // do nothing
                    }
                }
            }
            .ofType(PlaybackStateEvent.PlaybackInfoResolutionEndEvent::class.java)
            .filter { it.playable?.isComposite == true }
            .switchMap {
                // switchMap drops the metadata subscription of any earlier composite playable,
                // then sends the enabled message and restarts the timeout before subscribing to
                // the notifier again.
                dispatchMultiviewEnabledMessage()
                startInitialMetadataResponseTimeoutTimer()
                multiviewMetadataUpdateNotifier.multiviewMetadataObservable
            }
            .subscribe(
                { result ->
                    val metadata = result.data
                    // A response that reports success but has null or empty data is handled as an
                    // error, because there would be nothing to lay out.
                    if (result.success && !metadata.isNullOrEmpty()) {
                        onMetadataResponseSuccess(metadata)
                    } else {
                        PLogger.e(
                            LOG_TAG,
                            "Unsuccessful response while getting Multiview Metadata."
                        )
                        onError(MultiviewLayoutNotificationFailedEvent.Reason.ERROR, result.error?.error)
                    }
                },
                { error ->
                    PLogger.e(LOG_TAG, error, "Failed while getting Multiview Metadata.")
                    // After this error callback the subscription has ended, so later composite
                    // playables in the same stream no longer trigger requests.
                    onError(MultiviewLayoutNotificationFailedEvent.Reason.ERROR, error.cause)
                }
            )
            .addTo(disposables)

        // Only non-null selected tracks are forwarded, so the LiveData keeps the last known track
        // when the event carries none.
        eventConsumer.selectedAudioTrackChangeObservable
            .subscribe { selectedAudioTrackChangeEvent ->
                selectedAudioTrackChangeEvent.selectedAudioTrack?.let {
                    selectedAudioTrack.setValue(it)
                }
            }
            .addTo(disposables)
    }

    @SuppressLint("CheckResult")
    private fun initUIEventsObservable() {
        eventConsumer.uiEventObservable
            .subscribe { event ->
                when (event) {
                    is OverlayVisibilityChangeEvent -> {
                        when (event.overlayId) {
                            "server_side_ad_overlay" -> {
                                // Becoming visible only records the flag and does not hide
                                // multiview; becoming hidden may show multiview if every other
                                // condition allows it.
                                isServerSideAdOverlayVisible = event.visible
                                PLogger.i(
                                    LOG_TAG,
                                    "Server side ad overlay visibility changed to ${event.visible}. " +
                                        "isMultiviewOverlayVisible=$isMultiviewOverlayVisible " +
                                        "isMetadataResponseFailed=$isMetadataResponseFailed, " +
                                        "isMultiviewMetadataNotEmpty=${multiviewMetadata.isNotEmpty()}, " +
                                        "isAdPlaying=$isAdPlaying"
                                )
                                if (canShowMultiviewOverlay()) {
                                    playerOverlayCallbacks.requestVisibilityChange(overlayId = id, visible = true)
                                }
                            }

                            // This branch is what keeps isMultiviewOverlayVisible in step with
                            // this overlay's actual visibility; the when has no else, so other
                            // overlay ids are ignored.
                            id -> {
                                PLogger.i(
                                    LOG_TAG,
                                    "Multiview overlay visibility changed to ${event.visible}"
                                )
                                isMultiviewOverlayVisible = event.visible
                            }
                        }
                    }
                    else -> { /* do nothing */ }
                }
            }
            .addTo(disposables)
    }

    /**
     * Reached from a failed or empty response, a stream error or the timeout. Stopping the timer
     * first stops a pending timeout from reporting the same failure again.
     */
    private fun onError(errorReason: MultiviewLayoutNotificationFailedEvent.Reason, cause: Throwable? = null) {
        isMetadataResponseFailed = true
        metadataResponseTimeoutTimer.stop()

        // The initialization-complete message is sent on failure as well as on success, so
        // listeners learn that initialization ended either way.
        dispatchMultiviewInitializationCompleteOverlayMessage()

        playerOverlayCallbacks.apply {
            requestVisibilityChange(overlayId = id, visible = false)
            // show player controls as a fallback
            requestVisibilityChange(overlayId = "player_controls", visible = true)
        }

        // A fresh Throwable is used when there is no cause, so the event still gets a stack trace
        // from this call site and an empty error message.
        publishLayoutNotificationFailedEvent(
            playbackSessionId = playbackSessionId.orEmpty(),
            contentMetadata = contentMetadata,
            reason = errorReason,
            exception = cause ?: Throwable()
        )
    }

    private fun onMetadataResponseSuccess(metadata: List<MultiviewMetadata>) {
        isMetadataResponseFailed = false
        metadataResponseTimeoutTimer.stop()

        // Every entry is copied with the current content type, so a response arriving before any
        // resolution-start event gets a null content type.
        multiviewMetadata = metadata
            .map {
                it.copy(
                    metadata = it.metadata.copy(
                        contentType = contentMetadata?.contentType
                    )
                )
            }
            .toMutableList()

        // Player controls and the activity indicator are hidden on every successful response, even
        // when the overlay itself is not allowed to show yet.
        playerOverlayCallbacks.apply {
            // hide player controls
            requestVisibilityChange("player_controls", false)
            // hide player activity indicator
            requestVisibilityChange("player_activity_indicator", false)

            if (canShowMultiviewOverlay()) {
                requestVisibilityChange(overlayId = id, visible = true)
            }
        }

        dispatchMultiviewInitializationCompleteOverlayMessage()

        PLogger.i(
            LOG_TAG,
            "Received Multiview Metadata response successfully, calculating FeedBox layouts."
        )

        // Feed box layouts are only published if the parent size is already known; if it is not,
        // onParentViewSizeChanged produces them later.
        updateUi()
    }

    private fun publishLayoutNotificationFailedEvent(
        playbackSessionId: String,
        contentMetadata: ContentMetadata?,
        reason: MultiviewLayoutNotificationFailedEvent.Reason,
        exception: Throwable
    ) {
        overlayEventDispatcher.publishOverlayEvent(
            MultiviewLayoutNotificationFailedEvent(
                playbackSessionId = playbackSessionId,
                contentMetadata = contentMetadata,
                stackTrace = exception.stackTraceToString(),
                errorMessage = exception.message ?: "",
                reason = reason,
                senderOverlayId = id
            )
        )
    }

    /**
     * The id parameter shadows the property of the same name; the only caller passes this
     * overlay's id.
     */
    private fun publishOverlayInteractionEvent(
        action: MultiviewOverlayInteractionAction,
        id: String
    ) {
        overlayEventDispatcher.publishOverlayEvent(
            MultiviewOverlayInteractionEvent(
                action = action,
                senderOverlayId = id
            )
        )
    }

    /**
     * Clears the published feed boxes as well as the flags, so the view drops the old layout
     * before new metadata arrives.
     */
    private fun resetMultiviewState() {
        multiviewMetadata.clear()
        feedBoxesData.setValue(emptyList())
        isMetadataResponseFailed = false
        isServerSideAdOverlayVisible = false
        isMultiviewOverlayVisible = false
        isAdPlaying = null
        // do not nullify contentMetadata
    }

    /**
     * Each tick calls this callback. The first call only sets the flag, and the second reports a
     * timeout unless onMetadataResponseSuccess or onError has stopped the timer first.
     */
    private fun startInitialMetadataResponseTimeoutTimer() {
        // the first tick is skipped, the error is raised on a later tick
        var isTikkingFirstTime = false
        metadataResponseTimeoutTimer.start(
            interval = DEFAULT_RESPONSE_TIMEOUT_IN_SEC,
        ) {
            if (isTikkingFirstTime) {
                PLogger.e(
                    LOG_TAG,
                    "No response received withing $DEFAULT_RESPONSE_TIMEOUT_IN_SEC seconds while getting Multiview Metadata."
                )
                onError(MultiviewLayoutNotificationFailedEvent.Reason.TIMEOUT)
            } else {
                isTikkingFirstTime = true
            }
        }
    }

    /**
     * Runs after metadata arrives and after every size change, and does nothing until both valid
     * metadata and a non-zero width and height exist.
     */
    private fun updateUi() {
        if (multiviewMetadata.isNullOrEmpty() ||
            parentViewSize.height == 0 ||
            parentViewSize.width == 0
        ) {
            PLogger.i(
                LOG_TAG,
                "Can't calculate FeedBox layouts without valid multiviewMetadata " +
                    "or parentViewSize, isMultiviewMetadataEmpty = ${multiviewMetadata.isEmpty()}, " +
                    "parentViewSize = $parentViewSize"
            )
            return
        }

        // Focus targets are resolved on the unsorted boxes, then a sorted copy is published.
        // Example: boxes at (960,0), (0,0), (0,540) are ordered (0,0), (960,0), (0,540) and get
        // indexes 0, 1, 2 for their descriptions.
        feedBoxesData.setValue(
            feedBoxFocusTargetResolver.updateFocusTargets(
                multiviewMetadata.map { calculateFeedBoxData(it, parentViewSize) }
            ).let { feedBoxes ->
                val feedBoxA11yDescriptionResolver = FeedBoxA11yDescriptionResolver(resourcesProvider)
                // set a11y description
                feedBoxes.sortedWith(
                    // compare by position by rows and then by columns
                    compareBy<FeedBoxData>(
                        { it.position.y },
                        { it.position.x }
                    )
                )
                    .mapIndexed { index, feedboxData ->
                        feedboxData.copy(
                            contentDescription = feedBoxA11yDescriptionResolver.getFeedBoxA11yDescription(
                                data = feedboxData,
                                index = index,
                                numberOfFeedBoxes = feedBoxes.size
                            )
                        )
                    }
            }
        )
    }

    override fun onContentDiscoveryFocusTargetSelected() {
        dispatchShowContentDiscoveryOverlayMessage()
    }

    /**
     * When fullscreen feed selection is disabled, a click does nothing at all: no load, no hiding
     * and no interaction event.
     */
    override fun onFeedBoxClicked(multiviewMetadata: MultiviewMetadata) {
        if (FeatureConfigProvider.isMultiviewOverlayFullscreenFeedDisabled) return

        // Sent before the load request so the message carries the content that was playing before
        // the feed switch.
        dispatchMultiviewLoadContentOnBackInteractionMessage()
        playerOverlayCallbacks.apply {
            requestLoad(
                overlayId = id,
                contentMetadata = multiviewMetadata.metadata,
                autoPlay = true
            )
            requestVisibilityChange(
                overlayId = id,
                visible = false
            )
        }

        publishOverlayInteractionEvent(
            action = MultiviewOverlayInteractionAction.FeedSelectionAction,
            id = id
        )

        // The reset runs after the hide request, so the overlay starts clean for the next
        // multiview session.
        resetMultiviewState()
    }

    override fun onFeedBoxFocusChanged(
        multiviewMetadata: MultiviewMetadata,
        hasFocus: Boolean
    ) {
        // Only gaining focus updates the selected content id; losing focus leaves the last focused
        // id in place.
        if (hasFocus) selectedFeedBoxContentId.setValue(
            multiviewMetadata.metadata.id
        )
    }

    /**
     * The same tag is used for both the audio and the text track selection.
     */
    override fun onFeedBoxFocusDebounceTimerEnded(trackTag: String) {
        playerOverlayCallbacks.apply {
            requestAudioTrackSelection(id, trackTag)
            requestTextTrackSelection(id, trackTag)
        }
    }

    override fun onParentViewSizeChanged(size: Size) {
        PLogger.i(
            LOG_TAG,
            "Parent view size changed to $size, recalculating FeedBox layouts."
        )
        // The size is stored even when metadata is missing, so a later response can lay out the
        // boxes right away.
        parentViewSize = size
        updateUi()
    }

    override fun release() {
        multiviewMetadataUpdateNotifier.release()
        metadataResponseTimeoutTimer.stop()
        // clear disposes current subscriptions but leaves the CompositeDisposable usable, and
        // initEventObservers runs only from init, so no new subscriptions follow release.
        disposables.clear()
        resetMultiviewState()
    }
}
