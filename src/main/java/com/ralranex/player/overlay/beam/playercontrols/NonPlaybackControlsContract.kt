/*
 * Defines the contract between the non-playback player controls view and whatever drives it. The
 * driver exposes state as LiveData in DataBindings for the View to observe, and the View reports
 * user actions and layout measurements back through ViewActionDelegate. The caption, mute and
 * picture-in-picture buttons have their own contracts that are wired in through separate View
 * methods. Each init method that takes bindings has a matching remove method taking the same
 * bindings type, so observers attached at setup can be detached later.
 */
package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.LiveData
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlClosedCaptionContract
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlMuteUnMuteContract
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlInAppPipContract
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab

interface NonPlaybackControlsContract {
    /**
     * Sealed, so a `when` over the badge state must handle all three cases: no badge, replay, or
     * live. Only the live case carries data: whether playback sits at the live edge.
     */
    sealed class LiveBadgeState {
        object None : LiveBadgeState()
        object ReplayBadge : LiveBadgeState()
        class LiveBadge(val atLiveEdge: Boolean) : LiveBadgeState()
    }

    /**
     * Every field defaults to hidden with no badge, so `LiveControlsVisibilityState()` shows no
     * live controls, and `copy` can switch on single flags.
     */
    data class LiveControlsVisibilityState(
        val liveButtonVisibility: Boolean = false,
        val liveBadgeVisibility: Boolean = false,
        val channelNameLabelVisibility: Boolean = false,
        val liveBadgeState: LiveBadgeState = LiveBadgeState.None,
    )

    interface View {
        /**
         * Gives the view both directions of the contract at once: the delegate receives its
         * actions and the bindings supply the state it observes.
         */
        fun initNonPlaybackControls(actionDelegate: ViewActionDelegate, dataBindings: DataBindings)
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
        fun initClosedCaptionButtonControls(
            actionDelegate: PlayerControlClosedCaptionContract.ViewActionDelegate,
            dataBindings: PlayerControlClosedCaptionContract.DataBindings
        )

        /**
         * Takes a list of delegates, unlike the caption button's single delegate, so one mute
         * action can be sent to several receivers.
         */
        fun initMuteUnMuteButtonControls(
            actionDelegates: List<PlayerControlMuteUnMuteContract.ViewActionDelegate>,
            dataBindings: PlayerControlMuteUnMuteContract.DataBindings
        )

        /**
         * Takes delegates only, with no bindings, so this button has no matching remove-observers
         * method here.
         */
        fun initInAppPipButtonControls(actionDelegates: List<PlayerControlInAppPipContract.ViewActionDelegate>)
        /**
         * Takes the same bindings passed to initNonPlaybackControls, so the view can detach the
         * observers it attached there.
         */
        fun removeObservers(dataBindings: DataBindings)
        fun removeClosedCaptionButtonObservers(dataBindings: PlayerControlClosedCaptionContract.DataBindings)
        fun removeMuteUnMuteButtonObservers(dataBindings: PlayerControlMuteUnMuteContract.DataBindings)
    }

    interface DataBindings {
        val backButtonVisibility: LiveData<Boolean>
        val discoverableContentTabs: LiveData<List<ContentTab>>
        val liveControlsState: LiveData<LiveControlsVisibilityState>
        val discoverableContentTabsContainerVisibility: LiveData<Boolean>
        val timeLineToggleState: LiveData<Boolean>
        val listeningModeButtonVisibility: LiveData<ListeningModeButtonState>
        val listeningModeToggledOn: LiveData<Boolean>
        val ratingsAndAdvisoriesButtonVisibility: LiveData<Boolean>
        val eventAlertsButtonVisibility: LiveData<Boolean>
        val eventAlertsButtonToggledOn: LiveData<Boolean>
        /**
         * Carries Unit, so it signals only that a back click happened and holds no value.
         */
        val backButtonClick: LiveData<Unit>
        val fullScreenToggleButtonVisibility: LiveData<Boolean>
        val isInFullScreen: LiveData<Boolean>
        val castButtonVisibility: LiveData<Boolean>
        val controlsBackgroundVisibility: LiveData<Boolean>
        val muteUnMuteButtonVisibility: LiveData<Boolean>
        val timelineToggleEnabledState: LiveData<Boolean>
        val moreToWatchToggleEnabledState: LiveData<Boolean>
        val problemReportButtonEnabledState: LiveData<Boolean>
        val upNextButtonVisiblility: LiveData<Boolean>
        val inAppPipButtonVisibility: LiveData<Boolean>
        val trackSelectionButtonVisibility: LiveData<Boolean>
        val skipSectionButtonVisibility: LiveData<Boolean>
        val backgroundStyling: LiveData<BackgroundThemeStyling>
    }

    interface ViewActionDelegate {
        fun trackSelectionButtonAction()
        fun timelineToggleAction(enabled: Boolean)
        /**
         * The tab id is nullable, so implementations must accept a null id.
         */
        fun discoverableContentTabSelectedAction(tabId: String?)
        fun setTimelineToggleEnabledState(isEnabled: Boolean)
        fun moreToWatchButtonAction()
        fun setMoreToWatchToggleEnabledState(isEnabled: Boolean)
        fun problemReportButtonAction()
        fun setProblemReportButtonEnabledState(isEnabled: Boolean)
        fun listeningModeButtonAction()
        fun seekToLiveAction()
        fun ratingsAndAdvisoriesButtonAction()
        fun updateTimebarLeftEdgeAndWidth(absoluteLeftEdge: Int, measuredWidth: Int)
        fun updateTimeBarPadding(timeBarTopEdgePositionInPixel: Int)
        fun eventAlertsButtonAction()
        fun castButtonAction()
        fun fullScreenToggleButtonAction()
        fun backButtonAction()
        fun resetFullScreenStatus()
    }
}
