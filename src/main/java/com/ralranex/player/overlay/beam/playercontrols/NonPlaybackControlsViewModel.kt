/*
 * Drives the visibility and click handling of the player-controls overlay's non-playback elements:
 * back, cast, captions, track selection, mute, full screen, picture-in-picture, alerts, listening
 * mode, content tabs, and the live badge and button. Each state is exposed to the view as
 * LiveData. Playback callbacks such as onPlaybackInfoResolutionStart, onFirstFrameRender and
 * onPlayPause update shared flags (hasPlayed, hasFirstFrameRendered, isLoading), then call
 * checkAndShow* methods that recompute each value from those flags, canShowControls, isAdPlaying
 * and currentElementConfig. Element-config, content-tab and listening-mode streams arrive through
 * Rx subscriptions held in disposables, while user actions leave as interaction events,
 * MessageDispatcher overlay messages or player and container callbacks. Tab selections made during
 * a visibility animation are queued and replayed when the animation ends, and release must run to
 * detach the scrub-state observer.
 */
package com.ralranex.player.overlay.beam.playercontrols

import com.veltavo.player.common.core.ContentTime
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getPlayerTheme
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.overlay.interoverlaycontract.ContentMetadataUpdatedMessage
import com.veltavo.player.overlay.interoverlaycontract.LoadContentOnBackInteractionMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsDiscoverableContentInterOverlayContract.ContentTabListUpdatedMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsDiscoverableContentInterOverlayContract.ContentTabSelectedMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsEventAlertsInterOverlayContract.AlertsToggledMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsSportsTimelineInterOverlayContract.TimebarSizeChangeMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsSportsTimelineInterOverlayContract.ToggleStateChangeMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsSportsTimelineInterOverlayContract.UiSyncMessage
import com.veltavo.player.overlay.interoverlaycontract.RatingsAndAdvisoriesButtonInterOverlayContract.RatingsAndAdvisoriesButtonActionedMessage
import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract.DataBindings
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract.LiveBadgeState
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract.LiveControlsVisibilityState
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract.ViewActionDelegate
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsVisibilityManager.VisibilityAnimationType
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlClosedCaptionContract.CaptionButtonVisibilityDelegate
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.AlertsToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.BackButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.CastButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.ClosedCaptionsToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.FullScreenToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.LanguageOverlayToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.ListeningModeToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.LiveEdgeButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.MuteToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.PictureInPictureButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.StreamModeBadgeConfig
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionAction
import com.ralranex.player.overlay.beam.playercontrols.tooltip.ListeningModeTooltipManager
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * # Sealed Intents
 * This [ViewModel] uses a type-safe approach for dealing with user actions, [ViewActionDelegate],
 * to handle its relevant actions for things like touch and other event types that the view component
 * needs to be notified about.
 *
 * # Typesafe Binding Data
 * This [ViewModel] uses a type-safe approach for binding data by implementing [DataBindings] that
 * contains accessors to data for the view layer to understand the current state of the data.
 */
internal class NonPlaybackControlsViewModel(
    playerId: PlayerId,
    private val playerEvents: EventConsumer,
    overlayEventDispatcher: OverlayEventDispatcher,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val containerControlCallbacks: ContainerControlCallbacks,
    private val playerControlsOverlayConfig: PlayerControlsOverlayConfig,
    private val id: String,
    private val messageDispatcher: MessageDispatcher,
    private val skipActionManager: SkipActionManager,
    private val visibilityManager: OverlayVisibilityManager<VisibilityAnimationType>,
    captionButtonVisibilityDelegate: CaptionButtonVisibilityDelegate,
    private val tooltipManager: ListeningModeTooltipManager
) : BasePlayerControlsViewModel(
    playerId,
    id,
    playerEvents,
    playerCallbacks,
    visibilityManager,
    overlayEventDispatcher,
    playerControlsOverlayConfig
), CaptionButtonVisibilityDelegate by captionButtonVisibilityDelegate, ViewActionDelegate, DataBindings {

    override val backButtonClick = MutableLiveData<Unit>()
    override val backButtonVisibility = MutableLiveData(false)
    override val castButtonVisibility = MutableLiveData(false)
    override val trackSelectionButtonVisibility = MutableLiveData(false)
    override val muteUnMuteButtonVisibility = MutableLiveData(false)
    override val fullScreenToggleButtonVisibility = MutableLiveData(false)
    override val inAppPipButtonVisibility = MutableLiveData(false)
    override val controlsBackgroundVisibility = MutableLiveData(false)
    override val isInFullScreen = MutableLiveData(false)
    /**
     * Starts at the default LiveControlsVisibilityState and is reset to that default on scrub and
     * at each new load; otherwise it is recomputed through applyVisibilityState, which keeps the
     * fields it does not set.
     */
    override val liveControlsState = MutableLiveData(LiveControlsVisibilityState())
    override val timelineToggleEnabledState = MutableLiveData<Boolean>()
    override val moreToWatchToggleEnabledState = MutableLiveData<Boolean>()
    override val problemReportButtonEnabledState = MutableLiveData<Boolean>()
    override val timeLineToggleState = MutableLiveData<Boolean>()
    /**
     * Holds the last list from discoverableContentTabsObservable; it is null until the first
     * emission and becomes an empty list when the stream emits null. A non-empty list keeps the
     * more-to-watch button hidden in setMoreToWatchButtonVisibility.
     */
    override val discoverableContentTabs = MutableLiveData<List<ContentTab>>()
    override val discoverableContentTabsContainerVisibility = MutableLiveData<Boolean>()
    override val eventAlertsButtonToggledOn = MutableLiveData<Boolean>()
    override val eventAlertsButtonVisibility = MutableLiveData<Boolean>()
    override val ratingsAndAdvisoriesButtonVisibility = MutableLiveData<Boolean>()
    override val upNextButtonVisiblility= MutableLiveData<Boolean>()
    override val skipSectionButtonVisibility = MutableLiveData<Boolean>()
    override val backgroundStyling = MutableLiveData<BackgroundThemeStyling>()
    /**
     * VISIBLE_WITH_TOOLTIP is lowered to VISIBLE when the button is clicked or when this overlay
     * is hidden, so the tooltip state never outlives the controls.
     */
    override val listeningModeButtonVisibility = MutableLiveData(ListeningModeButtonState.HIDDEN)
    override val listeningModeToggledOn = MutableLiveData(false)
    /**
     * Kept in a field so that release can pass the same instance to removeObserver; a fresh lambda
     * there would not match the registered one.
     */
    private val onScrubListenerObserver = Observer<Boolean>(::applyScrubState)
    /**
     * Empty until the first prohibited-APIs event, so track selection and the more-episodes
     * section start out allowed.
     */
    private var updatedProhibitedPlaybackApis = emptySet<PlaybackApis>()
    /**
     * Last size actually sent; updateTimebarLeftEdgeAndWidth sends a new message only when the
     * left edge or width differs from this one.
     */
    private var lastTimebarSizeChangeMessage = TimebarSizeChangeMessage()
    private var isMoreToWatchToggleEnabled: Boolean = false
    private var isProblemReportButtonEnabled: Boolean = false
    private var isTimelineToggleEnabled: Boolean = false
    /**
     * Starts at 0, so a first updateTimeBarPadding(0) sends nothing; only a differing value sets
     * timeBarOffsetChanged.
     */
    private var timeBarTopEdgePositionInPixel = 0
    private var timeBarOffsetChanged = false
    private var isMuteUnMuteButtonEnabled: Boolean = playerControlsOverlayConfig.isMuteUnMuteButtonEnabled
    /**
     * Swapped by configureBackPressBehavior between the configured click listener and
     * loadContentOnBackInteraction; the backButtonAction() method and onKeyEvent both invoke
     * whichever is current.
     */
    private var backButtonAction: () -> Unit = playerControlsOverlayConfig.backButtonClickListener
    /**
     * True only while load-on-back is configured; onKeyEvent consumes a back key only when this is
     * set.
     */
    private var isBackPressHandled: Boolean = false
    private var contentMetadataToLoadOnBackInteraction: ContentMetadata? = null
    /**
     * Set by onLoadContentOnBackInteractionMessageReceived, read at the next resolution start, and
     * cleared at resolution end, so one message affects one load.
     */
    private var isLoadContentOnBackSet: Boolean = false
    private var isOfflinePlayback: Boolean = false
    private var hasPlayed: Boolean = false
    private var hasFirstFrameRendered: Boolean = false
    private var contentMetadata: ContentMetadata? = null
    private var discoverableContentTabSelectedActionState = DiscoverableContentTabSelectedActionState()
    /**
     * True from onPlaybackInfoResolutionStart until the first frame renders or play/pause fires;
     * while true, the alerts toggle and the more-to-watch button stay hidden.
     */
    private var isLoading: Boolean = false
    private var shouldShowRatingsAndAdvisoriesButton : Boolean = false
    private var isReplayBadgeEnabled: Boolean = false
    private var isScrubbing: Boolean = false
    private var isBuffering: Boolean = false
    /**
     * True when more than skipForwardDurationMs remains before the end of the content. It starts
     * false, so the live-edge button stays hidden until updateLiveControlsState runs.
     */
    private var notInDeadBandZone: Boolean = false
    private var skippableBackwardPlayheadPosition: Boolean = false
    /**
     * Overlay ids that do not block back-key handling: if only these are visible, onKeyEvent
     * treats the screen as having no visible overlays.
     */
    private val nonDismissibleOverlay = listOf("server_side_ad_overlay", "watermark_overlay")

    /**
     * A single pending slot for a tab selection made mid-animation; a newer deferred selection
     * overwrites an older one, and the default value means nothing is pending.
     */
    data class DiscoverableContentTabSelectedActionState(
        val isTabSelectedActionPending: Boolean = false,
        val tabId: String? = null
    )

    /**
     * Property initialisers above run before this block because Kotlin runs them in declaration
     * order; moving the block above them would make these calls read unset values. The initial
     * checks run with hasPlayed false, so elements that need playback start hidden.
     */
    init {
        initEventObservers()
        // observeForever is not bound to any lifecycle, so the observer stays attached until
        // release removes it.
        skipActionManager.seekbarScrubState.observeForever(onScrubListenerObserver)
        observeDiscoverableContentTabs()
        checkAndShowMuteUnMuteButton()
        checkAndShowClosedCaptionButton()
        checkAndShowInAppPipButton()
        checkAndShowFullScreenToggleButton()
        initEventAlertsToggle()
        observeListeningModeState()
        // Replays a tab selection that discoverableContentTabSelectedAction deferred because an
        // animation was still running.
        visibilityManager.registerAnimationEndListener { runTabSelectedActionIfAny() }
        observePlayerControlElementConfig()
    }

    /**
     * Dispatches the interaction event and signals the view before running the current back
     * action, which is either the configured listener or loadContentOnBackInteraction.
     */
    override fun backButtonAction() {
        dispatchInteractionEvent(PlayerControlsInteractionAction.Back)
        backButtonClick.value = Unit
        backButtonAction.invoke()
    }

    /**
     * Selections are dropped entirely while an ad plays. During an animation only the latest tabId
     * is kept, and it runs later from runTabSelectedActionIfAny.
     */
    override fun discoverableContentTabSelectedAction(tabId: String?) {
        if (!isAdPlaying) {
            if (visibilityManager.isAnimationFinished) {
                resetDiscoverableContentTabSelectedActionState()
                onDiscoverableContentTabSelectedAction(tabId)
            } else {
                discoverableContentTabSelectedActionState =
                    DiscoverableContentTabSelectedActionState(
                        isTabSelectedActionPending = true,
                        tabId = tabId
                    )
            }
        }
    }

    override fun eventAlertsButtonAction() {
        // Does nothing while the value is still null; the first value comes from
        // checkShowAndNotifyAlertToggle. Each tap flips the value, then broadcasts the overlay
        // message and the interaction event with the new state.
        eventAlertsButtonToggledOn.value?.let { currentState ->
            val newState = !currentState
            eventAlertsButtonToggledOn.value = newState
            dispatchEventAlertsOverlayMessage(newState)
            dispatchEventAlertsInteractionEvent(newState)
        }
    }

    override fun listeningModeButtonAction() {
        onClickOfListeningModeButton()
        // Null counts as active, so a null state requests false, and false requests true.
        // listeningModeToggledOn itself changes only when a ListeningModeStateChangeEvent arrives
        // in observeListeningModeState.
        val isCurrentlyActive = listeningModeToggledOn.value != false
        playerCallbacks.requestListeningModeStateChange(id,!isCurrentlyActive)
    }
    override fun castButtonAction() {
        dispatchInteractionEvent(PlayerControlsInteractionAction.Cast)
    }

    override fun moreToWatchButtonAction() {
        dispatchInteractionEvent(PlayerControlsInteractionAction.ShowMoreEpisodes)
    }

    override fun problemReportButtonAction() {
        messageDispatcher.sendMessage(
            OverlayMessage(
                "topic_problem_report_button_action",
                id,
                Unit
            )
        )
    }

    override fun ratingsAndAdvisoriesButtonAction() {
        dispatchInteractionEvent(PlayerControlsInteractionAction.ShowRatingsAndAdvisories)
        messageDispatcher.sendMessage(
            OverlayMessage(
                "topic_ra_button_actioned",
                id,
                RatingsAndAdvisoriesButtonActionedMessage
            )
        )
    }

    override fun seekToLiveAction() {
        dispatchInteractionEvent(PlayerControlsInteractionAction.SeekToLive)
        seekToLiveEdge()
    }

    /**
     * Updates local toggle state and broadcasts it to the timeline overlay; no interaction event
     * is dispatched for this toggle.
     */
    override fun timelineToggleAction(enabled: Boolean) {
        timeLineToggleState.value = enabled
        messageDispatcher.sendMessage(
            OverlayMessage(
                "topic_timeline_markers_toggle_change",
                id,
                ToggleStateChangeMessage(enabled)
            )
        )
    }

    override fun trackSelectionButtonAction() {
        // Does nothing when TRACK_SELECTION is prohibited, even if the button is still on screen.
        if (isTrackSelectionAllowed(updatedProhibitedPlaybackApis)) {
            dispatchInteractionEvent(PlayerControlsInteractionAction.OpenTrackSelectionDialog)
            playerCallbacks.requestVisibilityChange(playerControlsOverlayConfig.trackSelectionOverlayId, true)
        }
    }

    override fun fullScreenToggleButtonAction() {
        // isFullscreen is the requested new state: a current value of false requests true and logs
        // "ON", while true or null requests false and logs "OFF". isInFullScreen changes only when
        // onFullScreenChangeEvent reports back.
        val isFullscreen = isInFullScreen.value == false
        containerControlCallbacks.requestFullScreenChange(isFullscreen)
        if(isFullscreen){
            dispatchInteractionEvent(PlayerControlsInteractionAction.ToggleFullScreen,
                "ON"
            )
        } else{
            dispatchInteractionEvent(PlayerControlsInteractionAction.ToggleFullScreen,
                "OFF"
            )
        }
    }

    /**
     * Updates the [backButtonVisibility] value to show or hide the back button based on the current playback state
     * and configuration.
     *
     * The button is shown if:
     * - We have not yet rendered the first frame, or therefore have no playback state to react to, OR
     * - We can show controls, AND
     * - The back button is configured to be visible.
     *
     */
    private fun checkAndShowBackButton() {
        backButtonVisibility.value =
            (!hasFirstFrameRendered || canShowControls) && currentElementConfig.backButtonConfig.isVisible
    }

    private fun checkAndShowCastButton() {
        // setCastButtonVisibility further requires the cast config to be visible and the playback
        // not to be offline.
        setCastButtonVisibility((hasPlayed || hasFirstFrameRendered) && canShowControls)
    }

    private fun checkAndShowClosedCaptionButton() {
        // Also needs hasPlayed, so captions stay hidden until the first onPlayPause, even after
        // the first frame.
        val isVisible =
            canShowControls && hasPlayed && isTrackSelectionAllowed(updatedProhibitedPlaybackApis) && currentElementConfig.closedCaptionsToggleConfig.isVisible
        setCaptionButtonVisibility(isVisible)
    }

    private fun checkAndShowControlsBackground() {
        // On television the background is also hidden during ads; on other devices only
        // canShowControls and hasPlayed decide.
        controlsBackgroundVisibility.value = if(playerControlsOverlayConfig.isTelevision) {canShowControls && !isAdPlaying && hasPlayed
            }else canShowControls && hasPlayed
    }

    private fun checkAndShowDiscoverableContentTabs() {
        setDiscoverableContentTabsVisibility(
            if (canShowControls) {
                // A null tab list makes the let yield null, so the `== true` comparison turns that
                // into false. Tabs are also hidden during ads, fast-forward or rewind, and
                // listening mode.
                discoverableContentTabs.value?.let { tabs ->
                    tabs.isNotEmpty() && hasPlayed && !isAdPlaying && !skipActionManager.isFFWDorRWDinProgress() && listeningModeToggledOn.value != true
                } == true
            } else {
                false
            }
        )
    }

    /**
     * Updates the [eventAlertsButtonVisibility] value to show or hide the event alerts toggle button based on the current playback state
     * and configuration.
     *
     * The button is shown if:
     * - We can show controls AND
     * - We have played at least once AND
     * - The alerts toggle is configured to be visible AND
     * - The player is not in a loading state (e.g., between content loads)
     */
    private fun checkAndShowEventAlertsToggle() {
        val isVisible = canShowControls && hasPlayed && currentElementConfig.alertsToggleConfig.isVisible && !isLoading
        eventAlertsButtonVisibility.value = isVisible
    }

    private fun checkAndShowRatingsAndAdvisoriesButton() {
        // shouldShowRatingsAndAdvisoriesButton changes only through
        // onRatingsAndAdvisoryButtonVisibilityMessageReceived.
        ratingsAndAdvisoriesButtonVisibility.value =
            canShowControls && hasPlayed && !isAdPlaying && shouldShowRatingsAndAdvisoriesButton
    }

    private fun checkAndShowLiveControlsVisibilityState() {
        // A null value falls back to the default state; applyVisibilityState copies the current
        // state, so fields it does not touch are kept.
        val visibilityState = liveControlsState.value ?: LiveControlsVisibilityState()
        liveControlsState.value = visibilityState.applyVisibilityState()
    }

    private fun checkAndShowMoreToWatchToggle() {
        val isMoreToWatchToggleAllowed = isMoreEpisodesSectionAllowed(updatedProhibitedPlaybackApis)
        // isEpisodic is read from the metadata extras; a missing entry or a non-Boolean value
        // counts as false. isMoreToWatchToggleEnabled is set from config at first frame.
        val isEpisodic = contentMetadata?.extras?.get("isEpisodic") as? Boolean ?: false
        setMoreToWatchButtonVisibility(
            (hasPlayed || hasFirstFrameRendered) && canShowControls
                    && isEpisodic
                    && isMoreToWatchToggleAllowed
                    && isMoreToWatchToggleEnabled
                    && !isLoading
                    && !isAdPlaying
        )
    }

    private fun checkAndShowMuteUnMuteButton() {
        // Unlike most buttons this needs no playback: either the overlay-config flag or the
        // element config is enough once controls can show.
        muteUnMuteButtonVisibility.value =
            canShowControls && (isMuteUnMuteButtonEnabled || currentElementConfig.muteToggleConfig.isVisible)
    }

    private fun checkAndShowTrackSelectionButton() {
        val isVisible =
            canShowControls && hasPlayed && isTrackSelectionAllowed(updatedProhibitedPlaybackApis)&&
                    currentElementConfig.languageOverlayToggleConfig.isVisible
        trackSelectionButtonVisibility.value = isVisible
    }

    private fun checkAndShowFullScreenToggleButton(){
        // Same pattern as mute: either the overlay-config flag or the element config's visibility
        // shows the toggle when controls can show.
        fullScreenToggleButtonVisibility.value =
            canShowControls && (playerControlsOverlayConfig.isFullScreenToggleButtonEnabled || currentElementConfig.fullScreenToggleConfig.isVisible) }

    private fun checkAndShowInAppPipButton() {
        // Hidden while listening mode is on; a null listening state counts as off.
        inAppPipButtonVisibility.value =
            canShowControls && listeningModeToggledOn.value != true && currentElementConfig.pictureInPictureButtonConfig.isVisible }

    private fun checkAndShowListeningModeButton() {
        val visibilityState = if (
            canShowControls &&
            hasPlayed &&
            !isAdPlaying &&
            currentElementConfig.listeningModeToggleConfig.isVisible
        ) {
            resolveVisibleButtonState()
        } else {
            ListeningModeButtonState.HIDDEN
        }
        listeningModeButtonVisibility.value = visibilityState
        // Every recheck that resolves to VISIBLE_WITH_TOOLTIP calls markTooltipShown, so each such
        // recheck is reported to the tooltip manager, not only the first.
        if (visibilityState == ListeningModeButtonState.VISIBLE_WITH_TOOLTIP) {
            tooltipManager.markTooltipShown()
        }
    }

    private fun checkAndShowProblemReportButton() {
        // Gated only by canShowControls and the enabled flag; playback state does not matter here.
        problemReportButtonEnabledState.value = canShowControls && isProblemReportButtonEnabled
    }

    private fun checkShowAndNotifyAlertToggle() {
        checkAndShowEventAlertsToggle()
        // Overwrites any earlier user flip with the configured isToggledOn and broadcasts it,
        // without dispatching an interaction event.
        eventAlertsButtonToggledOn.value = currentElementConfig.alertsToggleConfig.isToggledOn
        dispatchEventAlertsOverlayMessage(currentElementConfig.alertsToggleConfig.isToggledOn)
    }

    private fun configureBackPressBehavior() {
        // Runs at each resolution start. With load-on-back set, a back press loads the stored
        // content and onKeyEvent may consume the key; otherwise the configured listener returns
        // and the stored metadata is dropped.
        if (isLoadContentOnBackSet) {
            isBackPressHandled = true
            backButtonAction = ::loadContentOnBackInteraction
        } else {
            backButtonAction = playerControlsOverlayConfig.backButtonClickListener
            isBackPressHandled = false
            contentMetadataToLoadOnBackInteraction = null
        }
    }

    private fun dispatchEventAlertsInteractionEvent(isToggledOn: Boolean) {
        dispatchInteractionEvent(
            if (isToggledOn) PlayerControlsInteractionAction.AlertsToggledOn else PlayerControlsInteractionAction.AlertsToggledOff
        )
    }

    private fun dispatchEventAlertsOverlayMessage(isToggledOn: Boolean) {
        // Sent both for user toggles and for config-driven resets, so listeners cannot tell the
        // two apart from this message.
        messageDispatcher.sendMessage(
            OverlayMessage(
                topic = "ALERTS_TOGGLED",
                senderId = id,
                message = AlertsToggledMessage(isToggledOn)
            )
        )
    }

    private fun getContentMetadataUpdatedMessage(contentMetadata: ContentMetadata) =
        OverlayMessage(
            topic = "topic_content_metadata_updated",
            senderId = id,
            message = ContentMetadataUpdatedMessage(
                updatedContentMetadata = contentMetadata
            )
        )

    private fun getContentTabListUpdatedMessage(contentTabs: List<ContentTab>) =
        OverlayMessage(
            topic = "topic_content_tab_list_updated",
            senderId = id,
            message = ContentTabListUpdatedMessage(
                contentTabList = contentTabs
            )
        )

    private fun getContentTabSelectedMessage(tabId: String?) =
        OverlayMessage(
            topic = "message_topic_on_content_tab_selected",
            senderId = id,
            message = ContentTabSelectedMessage(
                id = tabId
            )
        )

    private fun initEventAlertsToggle() {
        // take(1) handles only the first emission, and a null config is skipped; later
        // alerts-config changes arrive through observePlayerControlElementConfig.
        playerControlsOverlayConfig.elementConfig.alertsToggleConfigObservable
            .take(1).subscribe { alertsToggleConfig ->
                alertsToggleConfig?.let { config ->
                    currentElementConfig = currentElementConfig.copy(alertsToggleConfig = config)
                    checkShowAndNotifyAlertToggle()
                }
            }.addTo(disposables)
    }

    /**
     * Example: last (left 100, width 800) and new (100, 820) gives true because the width differs;
     * (100, 800) again gives false.
     */
    private fun isChanged(
        lastTimebarSizeChangeMessage: TimebarSizeChangeMessage,
        absLeft: Int,
        width: Int
    ): Boolean = lastTimebarSizeChangeMessage.leftEdgeAbsPosition != absLeft
            || lastTimebarSizeChangeMessage.width != width

    private fun isMoreEpisodesSectionAllowed(prohibitedPlaybackApis: Set<PlaybackApis>): Boolean {
        return !prohibitedPlaybackApis.contains(PlaybackApis.MORE_EPISODES)
    }

    private fun isTrackSelectionAllowed(prohibitedPlaybackApis: Set<PlaybackApis>): Boolean {
        return !prohibitedPlaybackApis.contains(PlaybackApis.TRACK_SELECTION)
    }

    private fun loadContentOnBackInteraction() {
        // Does nothing without stored metadata. The ad overlay and this overlay are hidden before
        // the load request is made.
        contentMetadataToLoadOnBackInteraction?.let {
            playerCallbacks.requestVisibilityChange("server_side_ad_overlay", false)
            playerCallbacks.requestVisibilityChange(id, false)
            playerCallbacks.requestLoad(id, it, true)
        }
    }

    private fun observeDiscoverableContentTabs() {
        playerControlsOverlayConfig.discoverableContentTabsObservable.subscribe { contentTabs ->
            val updatedContentTabs: List<ContentTab> = contentTabs ?: emptyList()
            if (updatedContentTabs.isEmpty()) {
                setDiscoverableContentTabsVisibility(false)
            } else {
                setMoreToWatchButtonVisibility(false)
            }
            messageDispatcher.sendMessage(
                getContentTabListUpdatedMessage(updatedContentTabs)
            )

            discoverableContentTabs.value = updatedContentTabs
            checkAndShowDiscoverableContentTabs()
        }.addTo(disposables)
    }

    private fun onClickOfListeningModeButton(){
        // Clicking dismisses the tooltip and lowers the state to VISIBLE before the listening-mode
        // request is sent.
        tooltipManager.dismissTooltip()
        listeningModeButtonVisibility.value = ListeningModeButtonState.VISIBLE
    }

    // Runs a tab selection that was deferred until the visibility animation ended.
    private fun runTabSelectedActionIfAny() {
        if (discoverableContentTabSelectedActionState.isTabSelectedActionPending) {
            onDiscoverableContentTabSelectedAction(discoverableContentTabSelectedActionState.tabId)
            resetDiscoverableContentTabSelectedActionState()
        }
    }

    private fun onDiscoverableContentTabSelectedAction(tabId: String?) {
        // The label is null when the list is null or no tab has this id; the id is still sent as
        // given.
        val label = discoverableContentTabs.value?.firstOrNull { it.id == tabId }?.label
        dispatchInteractionEvent(PlayerControlsInteractionAction.ContentDiscoverySelected(tabId, label))
        messageDispatcher.sendMessage(getContentTabSelectedMessage(tabId))
        requestVisibilityChange(VisibilityAnimationType.ContentTabSelected)
    }

    private fun resetDiscoverableContentTabSelectedActionState() {
        discoverableContentTabSelectedActionState = DiscoverableContentTabSelectedActionState()
    }

    private fun resolveVisibleButtonState(): ListeningModeButtonState {
        return if (tooltipManager.shouldShowTooltip()) {
            ListeningModeButtonState.VISIBLE_WITH_TOOLTIP
        } else {
            ListeningModeButtonState.VISIBLE
        }
    }

    private fun observePlayerControlElementConfig() {
        // The new config is stored first because each update helper compares currentElementConfig
        // with the old value. Most helpers compare only isVisible, while alerts, live controls and
        // listening mode compare whole configs, so any field change triggers a recheck.
        playerControlsOverlayConfig.elementConfigObservable.subscribe { newConfig ->
            val oldConfig = currentElementConfig
            currentElementConfig = newConfig
            updateCastButtonVisibility(oldConfig.castButtonConfig)
            updateMuteButtonVisibility(oldConfig.muteToggleConfig)
            updateLanguageButtonVisibility(oldConfig.languageOverlayToggleConfig)
            updateFullScreenButtonVisibility(oldConfig.fullScreenToggleConfig)
            updateClosedCaptionButtonVisibility(oldConfig.closedCaptionsToggleConfig)
            updatePictureInPictureButtonVisibility(oldConfig.pictureInPictureButtonConfig)
            updateAlertsButtonVisibility(oldConfig.alertsToggleConfig)
            updateLiveControlsVisibility(
                prevLiveEdgeButtonConfig = oldConfig.liveEdgeButtonConfig,
                prevStreamModeBadgeConfig = oldConfig.streamModeBadgeConfig
            )
            updateBackButtonVisibility(oldConfig.backButtonConfig)
            updateListeningModeButtonVisibility(oldConfig.listeningModeToggleConfig)
        }.addTo(disposables)
    }

    private fun observeListeningModeState() {
        playerEvents.listeningModeStateChangeObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                listeningModeToggledOn.value = event.state == ListeningModeStateChangeEvent.State.ENABLED
                checkAndShowDiscoverableContentTabs()
                checkAndShowInAppPipButton()
            }.addTo(disposables)
    }

    private fun updateAlertsButtonVisibility(prevAlertsToggleConfig: AlertsToggleConfig) {
        // Any difference in the alerts config, not just in visibility, resets the toggle state to
        // the configured value.
        if (currentElementConfig.alertsToggleConfig != prevAlertsToggleConfig) {
            checkShowAndNotifyAlertToggle()
        }
    }

    private fun updateBackButtonVisibility(prevBackButtonConfig: BackButtonConfig) {
        if (currentElementConfig.backButtonConfig.isVisible != prevBackButtonConfig.isVisible) {
            checkAndShowBackButton()
        }
    }

    private fun updateCastButtonVisibility(prevCastButtonConfig: CastButtonConfig) {
        if (currentElementConfig.castButtonConfig.isVisible != prevCastButtonConfig.isVisible) {
            checkAndShowCastButton()
        }
    }

    private fun updateClosedCaptionButtonVisibility(prevClosedCaptionsToggleConfig: ClosedCaptionsToggleConfig) {
        if (currentElementConfig.closedCaptionsToggleConfig.isVisible != prevClosedCaptionsToggleConfig.isVisible) {
            checkAndShowClosedCaptionButton()
        }
    }

    private fun updateFullScreenButtonVisibility(prevFullScreenToggleConfig: FullScreenToggleConfig) {
        if (currentElementConfig.fullScreenToggleConfig.isVisible != prevFullScreenToggleConfig.isVisible) {
            checkAndShowFullScreenToggleButton()
        }
    }

    private fun updateLanguageButtonVisibility(prevLanguageOverlayToggleConfig: LanguageOverlayToggleConfig) {
        if (currentElementConfig.languageOverlayToggleConfig.isVisible != prevLanguageOverlayToggleConfig.isVisible) {
            checkAndShowTrackSelectionButton()
        }
    }

    private fun updateListeningModeButtonVisibility(prevListeningModeToggleConfig: ListeningModeToggleConfig) {
        val newConfig = currentElementConfig.listeningModeToggleConfig
        // The new max count is pushed before the recheck, so resolveVisibleButtonState already
        // applies the new limit.
        if (newConfig.maxTooltipShowCount != prevListeningModeToggleConfig.maxTooltipShowCount) {
            tooltipManager.updateMaxTooltipShowCount(newConfig.maxTooltipShowCount)
        }
        if (newConfig != prevListeningModeToggleConfig) {
            checkAndShowListeningModeButton()
        }
    }

    private fun updateLiveControlsVisibility(
        prevLiveEdgeButtonConfig: LiveEdgeButtonConfig,
        prevStreamModeBadgeConfig: StreamModeBadgeConfig
    ) {
        // Either the live-edge or the stream-mode badge config changing is enough to recompute
        // live controls.
        if (currentElementConfig.liveEdgeButtonConfig != prevLiveEdgeButtonConfig ||
            currentElementConfig.streamModeBadgeConfig != prevStreamModeBadgeConfig
        ) {
            checkAndShowLiveControlsVisibilityState()
        }
    }

    private fun updateMuteButtonVisibility(prevMuteToggleConfig: MuteToggleConfig) {
        if (currentElementConfig.muteToggleConfig.isVisible != prevMuteToggleConfig.isVisible) {
            checkAndShowMuteUnMuteButton()
        }
    }

    private fun updatePictureInPictureButtonVisibility(prevPictureInPictureButtonConfig: PictureInPictureButtonConfig) {
        if (currentElementConfig.pictureInPictureButtonConfig.isVisible != prevPictureInPictureButtonConfig.isVisible) {
            checkAndShowInAppPipButton()
        }
    }

    private fun applyScrubState(isScrubbing: Boolean) {
        this.isScrubbing = isScrubbing
        // When scrubbing starts, live controls are reset to their default state. Ending a scrub
        // only clears the flag; the controls return at the next seek end or timeline update
        // through updateLiveControlsState.
        if (isScrubbing) {
            liveControlsState.value = LiveControlsVisibilityState()
        }
    }

    override fun release() {
        super.release()
        // Removes the observeForever registration made in init; without this the observer would
        // outlive the view model.
        skipActionManager.seekbarScrubState.removeObserver(onScrubListenerObserver)
    }

    /**
     * Cast connection states need no handling here.
     */
    override fun onCastNoDevicesAvailable() {}

    override fun onCastNotConnected() {}

    override fun onCastConnecting() {}

    override fun onCastConnected() {}

    override fun onCastRemotePlaybackSessionStart(
        deviceName: String,
        contentMetadata: ContentMetadata?
    ) {
        super.onCastRemotePlaybackSessionStart(deviceName, contentMetadata)
        // Live controls are recomputed when a remote session starts.
        checkAndShowLiveControlsVisibilityState()
    }

    override fun onOverlayVisibilityChange(overlayId: String, visible: Boolean) {
        super.onOverlayVisibilityChange(overlayId, visible)
        // Skip-section and up-next visibility mirror visibleOverlays as read after the base call.
        skipSectionButtonVisibility.value = visibleOverlays.contains("player_skip_section")
        upNextButtonVisiblility.value = visibleOverlays.contains("player_next")
        // If this overlay is hidden while the tooltip is showing, the state drops to VISIBLE so
        // the tooltip does not reappear with the controls.
        if (overlayId == id && !visible &&
            listeningModeButtonVisibility.value == ListeningModeButtonState.VISIBLE_WITH_TOOLTIP) {
            listeningModeButtonVisibility.value = ListeningModeButtonState.VISIBLE
        }
    }

    override fun onFullScreenChangeEvent(isFullscreen: Boolean) {
        super.onFullScreenChangeEvent(isFullscreen)
        isInFullScreen.value = isFullscreen
    }

    override fun resetFullScreenStatus() {
        // Only clears the local flag; no full-screen change is requested from the container.
        isInFullScreen.value = false
    }

    override fun onControlShowUpdate(canShowControls: Boolean) {
        // Full recompute of every element; each check reads the canShowControls property rather
        // than this argument.
        checkAndShowMoreToWatchToggle()
        checkAndShowTrackSelectionButton()
        checkAndShowCastButton()
        checkAndShowBackButton()
        checkAndShowControlsBackground()
        checkAndShowDiscoverableContentTabs()
        checkAndShowMuteUnMuteButton()
        checkAndShowFullScreenToggleButton()
        checkAndShowClosedCaptionButton()
        checkAndShowInAppPipButton()
        checkAndShowEventAlertsToggle()
        checkAndShowRatingsAndAdvisoriesButton()
        checkAndShowLiveControlsVisibilityState()
        checkAndShowListeningModeButton()
    }

    override fun onPlayPause(isPlaying: Boolean) {
        // Both play and pause count as having played, whatever isPlaying is.
        isLoading = false
        hasPlayed = true
        checkAndShowBackButton()
        checkAndShowControlsBackground()
        checkAndShowTrackSelectionButton()
        checkAndShowClosedCaptionButton()
        checkAndShowCastButton()
        checkAndShowDiscoverableContentTabs()
        checkAndShowEventAlertsToggle()
        checkAndShowListeningModeButton()
    }

    override fun onPlaybackInitiated(contentMetadata: ContentMetadata) {
        super.onPlaybackInitiated(contentMetadata)
        // Null when the metadata carries no player theme, which clears any earlier styling.
        backgroundStyling.value = contentMetadata.getPlayerTheme()?.background
    }

    override fun onPlaybackInfoResolutionStart(contentMetadata: ContentMetadata) {
        super.onPlaybackInfoResolutionStart(contentMetadata)
        // Per-content flags are reset before the rechecks, so these run as "not yet played". The
        // back button then depends only on its config, because hasFirstFrameRendered is false.
        hasPlayed = false
        hasFirstFrameRendered = false
        isLoading = true
        this.contentMetadata = contentMetadata
        setDiscoverableContentTabsVisibility(false)
        checkAndShowBackButton()
        checkAndShowEventAlertsToggle()
        trackSelectionButtonVisibility.value = false
        setCastButtonVisibility(false)
        setMoreToWatchButtonVisibility(false)
        listeningModeButtonVisibility.value = ListeningModeButtonState.HIDDEN
        liveControlsState.value = LiveControlsVisibilityState()
        messageDispatcher.sendMessage(getContentMetadataUpdatedMessage(contentMetadata))
        // Runs last so that it reads the isLoadContentOnBackSet value left by any message received
        // before this load.
        configureBackPressBehavior()
    }

    override fun onPlaybackInfoResolutionEnd(playable: Playable?) {
        super.onPlaybackInfoResolutionEnd(playable)
        hasPlayed = false
        // A missing or non-Boolean replayMetadataEnabled extra counts as false.
        val isReplayBadgeEnabled  = playable?.extras?.get("replayMetadataEnabled") as? Boolean
        this.isReplayBadgeEnabled = isReplayBadgeEnabled ?: false
        // Cleared here so the next resolution start restores the default back action unless a new
        // load-on-back message arrives first.
        isLoadContentOnBackSet = false
    }

    override fun onPlaybackStopped() {
        setCastButtonVisibility(false)
        setMoreToWatchButtonVisibility(false)
        // A stop clears the background styling, while onPlaybackCompleted leaves it in place.
        backgroundStyling.value = null
    }

    override fun onPlaybackCompleted() {
        setCastButtonVisibility(false)
        setMoreToWatchButtonVisibility(false)
    }

    override fun onPlayheadUpdate(contentPlayheadMs: Long, contentDurationMs: Long) {
        // Example: with skipBackwardDurationMs 10000, a playhead at 15000 gives true and one at
        // 8000 gives false.
        skippableBackwardPlayheadPosition = contentPlayheadMs > playerControlsOverlayConfig.skipBackwardDurationMs
    }


    override fun onSeekEnd(seekEndEvent: PlaybackStateEvent.SeekEndEvent) {
        updateLiveControlsState(seekEndEvent.playheadData.contentPlayheadMs.timeMs)
    }

    override fun onTimelineUpdate(
        timeline: Timeline,
        contentDurationMs: Long,
        playheadData: PlayheadData
    ) {
        super.onTimelineUpdate(timeline, contentDurationMs, playheadData)
        updateLiveControlsState(playheadData.contentPlayheadMs.timeMs)
    }

    override fun onProhibitedPlaybackApisChangeEvent(prohibitedPlaybackApis: Set<PlaybackApis>) {
        // The new set is stored first, then the three elements that depend on it are rechecked.
        updatedProhibitedPlaybackApis = prohibitedPlaybackApis
        checkAndShowTrackSelectionButton()
        checkAndShowClosedCaptionButton()
        checkAndShowMoreToWatchToggle()
    }

    override fun onFirstFrameRender(firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        super.onFirstFrameRender(firstFrameRenderEvent)
        // Runs before hasFirstFrameRendered is set, so this check still treats the frame as not
        // rendered; the cast and alerts checks below see it as rendered.
        checkAndShowBackButton()
        isLoading = false
        hasFirstFrameRendered = true
        checkAndShowCastButton()
        checkAndShowEventAlertsToggle()
        setTimelineToggleEnabledState(playerControlsOverlayConfig.isTimelineToggleEnabled)
        setMoreToWatchToggleEnabledState(playerControlsOverlayConfig.isMoreToWatchButtonEnabled)
        setProblemReportButtonEnabledState(playerControlsOverlayConfig.isProblemReportButtonEnabled)
    }

    override fun onPlayerConfigChange(config: PlayerConfigChangeEvent) {
        // Takes effect the next time setCastButtonVisibility runs; no cast recheck happens here.
        isOfflinePlayback = config.isOfflinePlayback
    }

    override fun onAdPlayingChanged(isAdPlaying: Boolean) {
        // Rechecks every element whose rule depends on isAdPlaying.
        checkAndShowRatingsAndAdvisoriesButton()
        checkAndShowLiveControlsVisibilityState()
        checkAndShowControlsBackground()
        checkAndShowDiscoverableContentTabs()
        checkAndShowListeningModeButton()
    }

    private fun setCastButtonVisibility(isVisible: Boolean) {
        // The config, the offline flag and the caller's flag must all allow it; offline playback
        // always hides cast.
        castButtonVisibility.value = (currentElementConfig.castButtonConfig.isVisible && !isOfflinePlayback && isVisible)
    }

    private fun setDiscoverableContentTabsVisibility(isVisible: Boolean) {
        discoverableContentTabsContainerVisibility.value = isVisible
        // Mirrored to the visibility manager so its animations know whether the tab container is
        // shown.
        visibilityManager.contentTabsVisibility = isVisible
    }

    private fun setMoreToWatchButtonVisibility(isVisible: Boolean) {
        moreToWatchToggleEnabledState.value =
            isVisible && discoverableContentTabs.value.isNullOrEmpty()
    }

    override fun setTimelineToggleEnabledState(isEnabled: Boolean) {
        // Not gated by canShowControls or playback; the view gets the flag as given.
        isTimelineToggleEnabled = isEnabled
        timelineToggleEnabledState.value = isTimelineToggleEnabled
    }

    override fun setMoreToWatchToggleEnabledState(isEnabled: Boolean) {
        isMoreToWatchToggleEnabled = isEnabled
        checkAndShowMoreToWatchToggle()
    }

    override fun setProblemReportButtonEnabledState(isEnabled: Boolean) {
        isProblemReportButtonEnabled = isEnabled
        checkAndShowProblemReportButton()
    }

    override fun updateTimeBarPadding(timeBarTopEdgePositionInPixel: Int) {
        // Example: 0 then 240 sends one message; 240 again sends nothing.
        if (this.timeBarTopEdgePositionInPixel != timeBarTopEdgePositionInPixel) {
            this.timeBarTopEdgePositionInPixel = timeBarTopEdgePositionInPixel
            timeBarOffsetChanged = true
            sendOffsetUpdateMessage()
        }
    }

    private fun sendOffsetUpdateMessage() {
        if (timeBarOffsetChanged) {
            // The flag is cleared before sending, so one change produces exactly one message.
            timeBarOffsetChanged = false
            val uiSyncMessage = UiSyncMessage(timeBarTopEdgePositionInPixel)
            messageDispatcher.sendMessage(
                OverlayMessage(
                    topic = "topic_timebar_padding",
                    senderId = id,
                    message = uiSyncMessage
                )
            )
        }
    }

    override fun updateTimebarLeftEdgeAndWidth(absoluteLeftEdge: Int, measuredWidth: Int) {
        if (isChanged(lastTimebarSizeChangeMessage, absoluteLeftEdge, measuredWidth)) {
            val timebarSizeChangeMessage =
                TimebarSizeChangeMessage(absoluteLeftEdge, measuredWidth)
            messageDispatcher.sendMessage(
                OverlayMessage(
                    topic = "topic_timebar_size_change",
                    senderId = id,
                    message = timebarSizeChangeMessage
                )
            )
            // Stored only after sending, so the next comparison is against the last size actually
            // broadcast.
            lastTimebarSizeChangeMessage = timebarSizeChangeMessage
        }
    }

    override fun onScrubAction(scrubbedPosition: ContentTime) {
        super.onScrubAction(scrubbedPosition)
        // A scrub resets live controls to their default, and tabs are rechecked since they hide
        // during fast-forward or rewind.
        liveControlsState.value = LiveControlsVisibilityState()
        checkAndShowDiscoverableContentTabs()
    }

    /**
     * Handle dispatched key events.
     *
     * @param event The key event.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        // Escape is treated like back, and only the key-up action is handled; key-down events fall
        // through and return false.
        val isBackKey = event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE
        val isKeyUpEvent = event.action == KeyEvent.ACTION_UP

        if (isBackKey && isKeyUpEvent) {
            val visibleOverlays = visibleOverlays
            // all() on an empty set is true. Example: {"watermark_overlay"} gives true, while
            // {"watermark_overlay", "player_next"} gives false, so the key is not consumed.
            val isOverlaysNotVisible = visibleOverlays.all { overlay ->
                    nonDismissibleOverlay.contains(overlay)
                }

            if (visibleOverlays.isEmpty() || isOverlaysNotVisible) {
                // Returns true, consuming the key, only when load-on-back is configured; otherwise
                // false lets other handlers take the key.
                if (isBackPressHandled) {
                    backButtonAction.invoke()
                    return true
                }
            }
        }
        return false
    }

    fun onLoadContentOnBackInteractionMessageReceived(
        loadContentOnBackInteractionMessage: LoadContentOnBackInteractionMessage
    ) {
        // Takes effect at the next resolution start via configureBackPressBehavior, not
        // immediately.
        isLoadContentOnBackSet = true
        contentMetadataToLoadOnBackInteraction = loadContentOnBackInteractionMessage.contentMetadata
    }

    fun onRatingsAndAdvisoryButtonVisibilityMessageReceived(
        visible: Boolean
    ) {
        shouldShowRatingsAndAdvisoriesButton = visible
        checkAndShowRatingsAndAdvisoriesButton()
    }

    private fun updateLiveControlsState(contentPlayheadMs: Long) {
        // Without a known duration, nothing is updated, including notInDeadBandZone.
        val contentDuration = lastObservedContentDuration ?: return
        val timeLeftInStream = contentDuration - contentPlayheadMs
        // Example: duration 600000, playhead 590000 and skipForwardDurationMs 30000 leave 10000,
        // which is not above 30000, so the playhead is in the dead band: the live button hides and
        // the badge reports atLiveEdge.
        notInDeadBandZone = timeLeftInStream > playerControlsOverlayConfig.skipForwardDurationMs

        // Equivalent to (hasPlayed or hasFirstFrameRendered) and canShowControls.
        val shouldDisplayLiveControls = !((!hasPlayed && !hasFirstFrameRendered) || !canShowControls)
        // True only when no scrub is active and no fast-forward or rewind is in progress.
        val isScrubbingOrInSkipProgress = !isScrubbing && !skipActionManager.isFFWDorRWDinProgress()

        // notInDeadBandZone is updated above even when this recheck is skipped, so the next
        // recheck uses the fresh value.
        if (shouldDisplayLiveControls && !isBuffering && isScrubbingOrInSkipProgress) {
            checkAndShowLiveControlsVisibilityState()
        }
    }

    private fun LiveControlsVisibilityState.applyVisibilityState() : LiveControlsVisibilityState {
        // The badge needs no ad, a rendered first frame, a visible config and controls allowed.
        // The live-edge button adds DVR, a dynamic manifest and being outside the dead band.
        val isStreamModeVisible = currentElementConfig.streamModeBadgeConfig.isVisible
        val isStreamModeBadgeVisible = !isAdPlaying && hasFirstFrameRendered && isStreamModeVisible && canShowControls

        val isLiveEdgeButtonVisible = !isAdPlaying && hasFirstFrameRendered &&
                isDVREnabled && isManifestTypeDynamic && notInDeadBandZone && currentElementConfig.liveEdgeButtonConfig.isVisible

        return when (streamMode) {
            is StreamMode.StartOverLive -> {
                // Start-over live shows the live button and badge but no channel name; atLiveEdge
                // is the inverse of notInDeadBandZone.
                copy(
                    liveButtonVisibility = isLiveEdgeButtonVisible,
                    liveBadgeVisibility = isStreamModeBadgeVisible,
                    channelNameLabelVisibility = false,
                    liveBadgeState = LiveBadgeState.LiveBadge(atLiveEdge = !notInDeadBandZone)
                )
            }
            is StreamMode.Channel -> {
                // Channel mode uses the same rules as start-over live but also shows the channel
                // name label.
                copy(
                    liveButtonVisibility = isLiveEdgeButtonVisible,
                    liveBadgeVisibility = isStreamModeBadgeVisible,
                    channelNameLabelVisibility = true,
                    liveBadgeState = LiveBadgeState.LiveBadge(atLiveEdge = !notInDeadBandZone)
                )
            }
            else -> {
                // All other modes force the live button hidden and show a replay badge only when
                // replay metadata was enabled; channelNameLabelVisibility keeps the receiver's
                // value.
                copy(
                    liveButtonVisibility = false,
                    liveBadgeVisibility = isStreamModeBadgeVisible,
                    liveBadgeState = if (isReplayBadgeEnabled) LiveBadgeState.ReplayBadge else LiveBadgeState.None
                )
            }
        }
    }

}
