/*
 * Builds a player-controls view from a factory, binds it to a fixed set of view models, and
 * rebuilds and rebinds a new view whenever a screen-orientation event arrives. Key events,
 * inter-overlay messages and accessibility changes all pass through the overlay, which forwards
 * them to the view models. Core and non-playback view models receive key events in priority order,
 * while multiview messages go to every view model in a shared list. release() undoes the bindings,
 * unregisters the accessibility listener, releases the listed view models and ends the orientation
 * subscription.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.overlay.interoverlaycontract.LoadContentOnBackInteractionMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsSportsTimelineInterOverlayContract
import com.veltavo.player.overlay.interoverlaycontract.RatingsAndAdvisoriesButtonInterOverlayContract
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.OverlayTransition
import com.veltavo.player.ui.common.overlay.OverlayTransitions
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.utils.Timer
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlsClosedCaptionViewModel
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlMuteUnMuteContract
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlsMuteUnMuteViewModel
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlInAppPipContract
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlsInAppPipViewModel
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * V must be a ViewGroup that also implements all five control contracts, because one view object
 * is bound to every view model. viewFactory is called once in init and again on each orientation
 * change.
 */
internal class PlayerControlsOverlay<V>(
    private val context: Context,
    private val eventConsumer: EventConsumer,
    override val id: String = "player_controls",
    override val zOrderIndex: UInt = 2u,
    override val policy: OverlayPolicy = PlayerControlsOverlayPolicy(),
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val coreControlsViewModel: CoreControlsViewModel,
    private val nonPlaybackControlsViewModel: NonPlaybackControlsViewModel,
    private val timebarViewModel: TimebarViewModel,
    private val muteUnMuteViewModel: PlayerControlsMuteUnMuteViewModel,
    private val closedCaptionViewModel: PlayerControlsClosedCaptionViewModel,
    private val inAppPipViewModel: PlayerControlsInAppPipViewModel,
    private val timebarActionsDelegate: TimebarContract.ViewActionDelegate,
    private val mediaMetadataViewModel: MediaMetadataViewModel,
    private val controlsContainerViewModel: ControlsContainerViewModel,
    private val videoAboutToEndEventViewModel: VideoAboutToEndEventViewModel,
    private val viewFactory: () -> V,
    private val visibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>,
    private val accessibilityManagerWrapper: AccessibilityManagerWrapper = AccessibilityManagerWrapper(context),
    private val animationEndCallback: OverlayTransition.AnimationCallback,
    private val animationStartCallback: OverlayTransition.AnimationCallback,
    private val stylingOverrides: StylingOverrides,
    private val timer: Timer = Timer()
) : AccessibilityManager.AccessibilityStateChangeListener, PlayerOverlay
        where V : ViewGroup,
              V : CoreControlsContract.View,
              V : MediaMetadataContract.View,
              V : NonPlaybackControlsContract.View,
              V : TimebarContract.View,
              V : ControlsContainerContract.View {

    // View is initialized immediately when we create this overlay
    override var view: V

    // Receives multiview notifications and release() calls. The mute, closed-caption and PiP view
    // models are not added here, so this overlay neither releases them nor sends them multiview
    // messages.
    private val allBasePlayerControlsViewModels: ArrayList<BasePlayerControlsViewModel> = ArrayList()
    // Holds the orientation subscription. release() clears it with clear(), which disposes the
    // subscription but leaves the container usable.
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    companion object {
        // The poll stops once the retry count passed to the timer callback reaches this value.
        private const val MAX_RETRIES = 4
        // Passed to timer.start as the poll interval.
        private const val DELAY_IN_SECOND = 1L

    }

    // Calling with false first takes the direct branch, so on TV the current screen-reader state
    // is pushed without polling. The container view model also gets its initial service state
    // before any real change is reported.
    private fun observeAccessibilityStateChange() {
        // Trigger onAccessibilityStateChanged() once here so that the initial value is correct
        onAccessibilityStateChanged(false)

        accessibilityManagerWrapper.addAccessibilityStateChangeListener(listener = this)
    }

    // Only ScreenOrientationChangeEvent passes the filter, and the handler runs on the main thread
    // because it builds and binds views.
    private fun observeScreenOrientationChange() {
        (eventConsumer.uiEventObservable.filter { event ->
            event is ScreenOrientationChangeEvent
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                visibilityManager.cancelAnimationAndReset()
                // The visibility manager's animation is stopped and its root reference cleared
                // first, so it does not keep animating or holding the view that is about to be
                // replaced.
                visibilityManager.clearOverlayRootView()
                // Observers are detached from the old view before it is replaced, so the discarded
                // view no longer receives view-model updates.
                view.removeObservers(coreControlsViewModel)
                view.removeObservers(nonPlaybackControlsViewModel)
                view.removeObservers(timebarViewModel)
                view.removeObservers(mediaMetadataViewModel)
                view.removeObservers(controlsContainerViewModel)
                view.removeMuteUnMuteButtonObservers(muteUnMuteViewModel)
                view.removeClosedCaptionButtonObservers(closedCaptionViewModel)
                // The new view gets the same bindings as in init. Mute and PiP actions again go to
                // both their own view model and the container view model.
                view = viewFactory()
                view.initControlsContainerViewModel(controlsContainerViewModel, controlsContainerViewModel)
                view.initCoreControls(coreControlsViewModel, coreControlsViewModel)
                view.initMediaMetadata(mediaMetadataViewModel)
                view.initTimebar(timebarActionsDelegate, timebarViewModel)
                view.initNonPlaybackControls(nonPlaybackControlsViewModel, nonPlaybackControlsViewModel)
                view.initMuteUnMuteButtonControls(listOf<PlayerControlMuteUnMuteContract.ViewActionDelegate>(muteUnMuteViewModel, controlsContainerViewModel), muteUnMuteViewModel)
                view.initInAppPipButtonControls(listOf<PlayerControlInAppPipContract.ViewActionDelegate>(inAppPipViewModel, controlsContainerViewModel))
                view.initClosedCaptionButtonControls(closedCaptionViewModel, closedCaptionViewModel)
                view.setStylingOverrides(stylingOverrides)
                // Tells the host that this overlay's view object has changed, so it can attach the
                // new one.
                playerCallbacks.requestViewUpdate(id)
            }).addTo(compositeDisposable)
    }

    // Each timer tick checks the screen reader. Polling stops when the retry limit is reached or
    // when the reader turns on, whichever comes first. Both checks run on every tick, so a reader
    // that appears on the last tick is still reported as true.
    private fun pollForScreenReaderAvailability() {
        timer.start(DELAY_IN_SECOND) { retries ->
            if (retries >= MAX_RETRIES) {
                timer.stop()
            }
            if (accessibilityManagerWrapper.isScreenReaderEnabled) {
                coreControlsViewModel.onScreenReaderEnabledStateChange(true)
                timer.stop()
            }
        }
    }

    // Each topic listed here has a branch in onMessageDispatched.
    override val interestedMessageTopics: Set<String>
        get() = setOf(
            "topic_gain_focus",
            "topic_timeline_toggle_enabled",
            "topic_more_to_watch_toggle_enabled",
            "topic_problem_report_button_enabled",
            "topic_ra_button_visibility",
            "MultiviewInitializationComplete",
            "topic_multiview_enabled",
            "topic_load_content_on_back_interaction"
        )

    // view has no initializer and gets its first value here. It must exist before
    // observeScreenOrientationChange, whose handler reads it.
    init {
        view = viewFactory()
        with(view) {
            // The container view model acts as both the action delegate and the data source of the
            // container view.
            initControlsContainerViewModel(controlsContainerViewModel, controlsContainerViewModel)
            initCoreControls(coreControlsViewModel, coreControlsViewModel)
            initMediaMetadata(mediaMetadataViewModel)
            initTimebar(timebarActionsDelegate, dataBindings = timebarViewModel)
            initNonPlaybackControls(nonPlaybackControlsViewModel, nonPlaybackControlsViewModel)
            initMuteUnMuteButtonControls(listOf<PlayerControlMuteUnMuteContract.ViewActionDelegate>(muteUnMuteViewModel, controlsContainerViewModel), muteUnMuteViewModel)
            initClosedCaptionButtonControls(closedCaptionViewModel, closedCaptionViewModel)
            initInAppPipButtonControls(listOf<PlayerControlInAppPipContract.ViewActionDelegate>(inAppPipViewModel, controlsContainerViewModel))
            setStylingOverrides(stylingOverrides)
        }
        // Subscriptions start after the view is bound, and observeAccessibilityStateChange
        // immediately pushes the initial accessibility state to the view models.
        observeScreenOrientationChange()
        observeAccessibilityStateChange()

        // Filled after the observers are registered. The first accessibility callback does not use
        // this list.
        allBasePlayerControlsViewModels.add(coreControlsViewModel)
        allBasePlayerControlsViewModels.add(nonPlaybackControlsViewModel)
        allBasePlayerControlsViewModels.add(timebarViewModel)
        allBasePlayerControlsViewModels.add(mediaMetadataViewModel)
        allBasePlayerControlsViewModels.add(controlsContainerViewModel)
        allBasePlayerControlsViewModels.add(videoAboutToEndEventViewModel)
    }

    /**
     * Called when the accessibility enabled state changes.
     *
     * @param enabled `true` if accessibility is enabled, `false` otherwise.
     */
    override fun onAccessibilityStateChanged(enabled: Boolean) {
        // We only provide screen reader capability for TV.
        if (context.isTelevision()) {
            // Screen-reader handling runs only on TV devices.
            val isScreenReaderEnabled = accessibilityManagerWrapper.isScreenReaderEnabled
            // With enabled false, or with the reader already on, the reader state is reported
            // directly. With enabled true but no reader yet, for example right after the service
            // starts, polling reports true only if the reader turns on within the retry limit.
            if (!enabled || isScreenReaderEnabled) {
                coreControlsViewModel.onScreenReaderEnabledStateChange(isScreenReaderEnabled)
            } else {
                pollForScreenReaderAvailability()
            }
        }

        // Runs on every device type, unlike the screen-reader branch above.
        val isAccessibilityServiceEnabled = accessibilityManagerWrapper.isAccessibilityServiceEnabled
        controlsContainerViewModel.onAccessibilityServiceEnabledStateChange(isAccessibilityServiceEnabled)
    }

    // Short-circuit order: the non-playback view model sees the event only if the core view model
    // returns false.
    override fun onKeyEvent(event: KeyEvent): Boolean =
        coreControlsViewModel.onKeyEvent(event) ||
                nonPlaybackControlsViewModel.onKeyEvent(event)

    // A new pair is built on each access. OverlayTransitions takes the close transition first, so
    // the end callback drives closing and the start callback drives opening.
    override val visibilityTransitions: OverlayTransitions
        get() {
            val openAnimation = OverlayTransition.CustomTransition(animationStartCallback)
            val closeAnimation = OverlayTransition.CustomTransition(animationEndCallback)
            return OverlayTransitions(closeAnimation, openAnimation)
        }

    // Payloads are cast with as?. A null or wrong-typed payload makes the boolean toggles false
    // and makes the back-interaction branch do nothing. Topics not matched here are ignored.
    override fun onMessageDispatched(message: OverlayMessage) {
        when (message.topic) {
            "topic_gain_focus" -> {
                controlsContainerViewModel.requestFocus()
            }
            "topic_timeline_toggle_enabled" ->
                nonPlaybackControlsViewModel.setTimelineToggleEnabledState(
                    (message.message as? PlayerControlsSportsTimelineInterOverlayContract.TimelineToggleEnabledMessage)?.isEnabled ?: false)
            "topic_more_to_watch_toggle_enabled" ->
                nonPlaybackControlsViewModel.setMoreToWatchToggleEnabledState(
                    (message.message as? PlayerControlsSportsTimelineInterOverlayContract.MoreToWatchToggleEnabledMessage)?.isEnabled ?: false)
            "topic_problem_report_button_enabled" ->
                nonPlaybackControlsViewModel.setProblemReportButtonEnabledState(
                    (message.message as? PlayerControlsSportsTimelineInterOverlayContract.ProblemReportButtonEnabledMessage)?.isEnabled ?: false)
            "topic_ra_button_visibility" ->
                nonPlaybackControlsViewModel.onRatingsAndAdvisoryButtonVisibilityMessageReceived(
                    (message.message as? RatingsAndAdvisoriesButtonInterOverlayContract.RatingsAndAdvisoriesButtonVisibilityMessage)?.isVisible ?: false)
            "MultiviewInitializationComplete" -> {
                // Every view model in allBasePlayerControlsViewModels is notified. After release()
                // clears the list, no view model is.
                allBasePlayerControlsViewModels.forEach {
                    it.onMultiviewInitializationComplete()
                }
            }
            "topic_multiview_enabled" -> {
                allBasePlayerControlsViewModels.forEach {
                    it.onMultiviewEnabled()
                }
            }
            "topic_load_content_on_back_interaction" -> {
                (message.message as? LoadContentOnBackInteractionMessage)?.let {
                    // The typed message is forwarded unchanged to the non-playback view model.
                    nonPlaybackControlsViewModel.onLoadContentOnBackInteractionMessageReceived(it)
                }
            }
        }
    }

    // Detaches the current view, which may be one rebuilt after an orientation change, from its
    // view models, then stops the accessibility callbacks.
    override fun release() {
        view.removeObservers(coreControlsViewModel)
        view.removeObservers(nonPlaybackControlsViewModel)
        view.removeObservers(timebarViewModel)
        view.removeObservers(mediaMetadataViewModel)
        view.removeObservers(controlsContainerViewModel)
        view.removeMuteUnMuteButtonObservers(muteUnMuteViewModel)
        view.removeClosedCaptionButtonObservers(closedCaptionViewModel)
        accessibilityManagerWrapper.removeAccessibilityStateChangeListener(listener = this)
        allBasePlayerControlsViewModels.forEach {
            it.release()
        }
        // Clearing the list after releasing its view models means later multiview messages reach
        // no view model.
        allBasePlayerControlsViewModels.clear()
        // Ends the orientation subscription, so later orientation events no longer rebuild the
        // view.
        compositeDisposable.clear()
    }
}
