package com.ralranex.player.overlay.beam.playercontrols

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import functions.ScriptEngine

import com.veltavo.adtech.common.MultiActionFunction
import com.veltavo.adtech.common.SwitchedInvoker
import com.veltavo.adtech.comscore.module.ComscoreBranchFunction
import com.veltavo.adtech.nielsen.dcr.module.SwitchedFunction
import com.veltavo.adtech.sdk.compat.AdTechCompatHandlerRouter
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreLifecycleFunction
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.RatingsAndAdvisoriesFunction

import functions.TimeLineToggleFunction

/**
 * A single controls view that serves five view contracts. Each contract's data bindings are
 * observed against the same viewLifecycleOwner, and the matching removeObservers detaches them.
 */
class PlayerControlsView : ConstraintLayout, CoreControlsContract.View, NonPlaybackControlsContract.View, TimebarContract.View,
    MediaMetadataContract.View, ControlsContainerContract.View {
    /**
     * Every observer in this view is registered against this one owner, so
     * removeObservers(viewLifecycleOwner) on a LiveData detaches all of this view's observers on
     * that field at once. LiveData delivers values only while this owner is at least STARTED.
     */
    private val viewLifecycleOwner = OverlayViewLifecycleOwner()
    private var controlsContainerDataBindings: ControlsContainerContract.DataBindings? = null
    private var focusedOverlayId: String? = null

    // region CoreControlsContract.View

    private val accessibilityPlayPauseAnnouncementObserver = Observer<Int> { playPauseResId ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, playPauseResId)
    }

    private val skipActionAccessibilityAnnouncementObserver = Observer<String> { skipActionString ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, skipActionString)
    }

    private val ffwdAccessibilityAnnouncementObserver = Observer<String> { announcementString ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, announcementString)
    }

    private val rwdAccessibilityAnnouncementObserver = Observer<String> { announcementString ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, announcementString)
    }

    private val timebarAccessibilityAnnouncementObserver = Observer<String> { announcementString ->
    }

    /**
     * This turns the resource id into text only when an id arrives. A null leaves the button with
     * no content description.
     */
    private val ffwdButtonContentDescriptionObserver = Observer<Int> { ffwdStringResId ->
        ffwdButton.contentDescription = ffwdStringResId?.let { context.getString(it) }
    }

    private val rwdButtonContentDescriptionObserver = Observer<Int> { rwdStringResId ->
        rwdButton.contentDescription = rwdStringResId?.let { context.getString(it) }
    }

    /**
     * This hooks each CoreControlsContract stream to its handler on this view. All observers share
     * viewLifecycleOwner, so they stop receiving updates together once that owner is no longer
     * active.
     */
    private fun maybeBind(dataBindings: CoreControlsContract.DataBindings) {
        dataBindings.apply {
            visibilityState.observe(
                viewLifecycleOwner,
                PlayerControlsVisibilityFunction(this@PlayerControlsView, 0),
            )
            isPlaying.observe(viewLifecycleOwner, PlayerControlsVisibilityToggleFunction(this@PlayerControlsView, 0))
            playPauseAccessibilityAnnouncementResId.observe(
                viewLifecycleOwner,
                accessibilityPlayPauseAnnouncementObserver,
            )

            isTVAccessibilityEnabled.observe(
                viewLifecycleOwner,
                ComscoreLifecycleFunction(1, this@PlayerControlsView, dataBindings),
            )
            isFfwdingOrRwding.observe(
                viewLifecycleOwner,
                ComscoreBranchFunction(2, this@PlayerControlsView, dataBindings),
            )

            scrubberPosition.observe(viewLifecycleOwner, PlayerControlsTimebarFunction(this@PlayerControlsView, 1))
            jumpSkipIndicatorState.observe(viewLifecycleOwner, PlayerControlsTimeFunction(this@PlayerControlsView, 1))

            // This is called once per bind, not once per emitted value, because it sits between
            // the observe() calls and not inside an observer.
            setCompoundDrawablesForFrwAndRwButton()

            continuousSkipIndicatorState.observe(viewLifecycleOwner, ScriptEngine(7, this@PlayerControlsView))

            ffwdButtonContentDescriptionResId.observe(viewLifecycleOwner, ffwdButtonContentDescriptionObserver)
            rwdButtonContentDescriptionResId.observe(viewLifecycleOwner, rwdButtonContentDescriptionObserver)

            ffwdActionAccessibilityAnnouncement.observe(viewLifecycleOwner, ffwdAccessibilityAnnouncementObserver)
            rwdActionAccessibilityAnnouncement.observe(viewLifecycleOwner, rwdAccessibilityAnnouncementObserver)
            timebarFocusAccessibilityAnnouncement.observe(viewLifecycleOwner, timebarAccessibilityAnnouncementObserver)
            skipButtonActionAccessibilityAnnouncement.observe(
                viewLifecycleOwner,
                skipActionAccessibilityAnnouncementObserver,
            )
        }
    }

    // endregion

    // region NonPlaybackControlsContract.View

    private fun maybeBind(dataBindings: NonPlaybackControlsContract.DataBindings) {
        // This runs before any observer below is attached. A LiveData that already holds a value
        // delivers it to a new observer as soon as the owner is active, so whatever this sets up
        // is in place before those first deliveries.
        updateNonPlaybackControlsLeftFocus(dataBindings)

        dataBindings.apply {
            // This passes a new lambda on every call. Binding again without removeObservers would
            // leave two observers on this field, and both would run.
            trackSelectionButtonVisibility.observe(viewLifecycleOwner) { isVisible ->
                onTrackSelectionButtonVisibilityChanged(this@PlayerControlsView, dataBindings, isVisible)
            }
            muteUnMuteButtonVisibility.observe(
                viewLifecycleOwner,
                PlayerControlsIntegerFunction(this@PlayerControlsView, 1),
            )
            inAppPipButtonVisibility.observe(
                viewLifecycleOwner,
                PlayerControlsIndexFunction(this@PlayerControlsView, 1),
            )
            backButtonVisibility.observe(viewLifecycleOwner, PlayerControlsLongFunction(this@PlayerControlsView, 1))
            isInFullScreen.observe(viewLifecycleOwner, PlayerControlsVisibilityToggleFunction(this@PlayerControlsView, 1))
            liveControlsState.observe(
                viewLifecycleOwner,
                PlayerControlsBindingFunction(this@PlayerControlsView, dataBindings, 1),
            )
            timelineToggleEnabledState.observe(viewLifecycleOwner, TimelineToggleEnabledFunction(this@PlayerControlsView))
            moreToWatchToggleEnabledState.observe(viewLifecycleOwner, MoreToWatchToggleEnabledFunction(this@PlayerControlsView))
            problemReportButtonEnabledState.observe(viewLifecycleOwner, ProblemReportButtonEnabledFunction(this@PlayerControlsView))
            timeLineToggleState.observe(viewLifecycleOwner, TimeLineToggleFunction(6, this@PlayerControlsView))

            // When controlsContainerDataBindings is null, requestFocus, focusedOverlayId and
            // setScreenWakeLock are not observed at all. Each of these fields may also be null on
            // its own, and is then skipped.
            controlsContainerDataBindings?.let {
                it.requestFocus?.observe(viewLifecycleOwner, AdTechCompatHandlerRouter(5, this@PlayerControlsView))
            }

            controlsContainerDataBindings?.let {
                it.focusedOverlayId?.observe(viewLifecycleOwner, SwitchedFunction(5, this@PlayerControlsView))
            }

            controlsBackgroundVisibility.observe(
                viewLifecycleOwner,
                PlayerControlsStringBooleanFunction(this@PlayerControlsView, 1),
            )

            controlsContainerDataBindings?.let {
                it.setScreenWakeLock?.observe(
                    viewLifecycleOwner,
                    PlayerControlsListFunction(this@PlayerControlsView, 1),
                )
            }

            castButtonVisibility.observe(viewLifecycleOwner, PlayerControlsBooleanFunction(this@PlayerControlsView, 1))
            discoverableContentTabsContainerVisibility.observe(
                viewLifecycleOwner,
                PlayerControlsStringFunction(
                    this@PlayerControlsView,
                    1,
                ),
            )
            discoverableContentTabs.observe(viewLifecycleOwner, PlayerControlsVisibilityFunction(this@PlayerControlsView, 1))

            eventAlertsButtonVisibility.observe(viewLifecycleOwner, PlayerControlsSeekBarFunction(this@PlayerControlsView, 1))
            eventAlertsButtonToggledOn.observe(viewLifecycleOwner, EventAlertsButtonToggledOnFunction(this@PlayerControlsView))

            ratingsAndAdvisoriesButtonVisibility.observe(viewLifecycleOwner, RatingsAndAdvisoriesFunction(this@PlayerControlsView, dataBindings, 1))

            fullScreenToggleButtonVisibility.observe(viewLifecycleOwner, PlayerControlsToggleFunction(this@PlayerControlsView, 1))

            bindListeningModeControls(this)

            upNextButtonVisiblility.observe(viewLifecycleOwner, PlayerControlsUpNextFunction(this@PlayerControlsView, dataBindings, 0))

            skipSectionButtonVisibility.observe(viewLifecycleOwner, MultiActionFunction(2, this@PlayerControlsView, dataBindings))
            backgroundStyling.observe(viewLifecycleOwner, SwitchedInvoker(4, this@PlayerControlsView, dataBindings))
        }
    }

    /**
     * removeObservers(owner) drops every observer tied to viewLifecycleOwner on each listed field,
     * not only the one added in maybeBind.
     */
    override fun removeObservers(dataBindings: NonPlaybackControlsContract.DataBindings) {
        dataBindings.apply {
            fullScreenToggleButtonVisibility.removeObservers(viewLifecycleOwner)
            trackSelectionButtonVisibility.removeObservers(viewLifecycleOwner)
            muteUnMuteButtonVisibility.removeObservers(viewLifecycleOwner)
            inAppPipButtonVisibility.removeObservers(viewLifecycleOwner)
            castButtonVisibility.removeObservers(viewLifecycleOwner)
            backButtonVisibility.removeObservers(viewLifecycleOwner)
            controlsBackgroundVisibility.removeObservers(viewLifecycleOwner)
            backButtonClick.removeObservers(viewLifecycleOwner)
            isInFullScreen.removeObservers(viewLifecycleOwner)
            liveControlsState.removeObservers(viewLifecycleOwner)
            timelineToggleEnabledState.removeObservers(viewLifecycleOwner)
            moreToWatchToggleEnabledState.removeObservers(viewLifecycleOwner)
            problemReportButtonEnabledState.removeObservers(viewLifecycleOwner)
            timeLineToggleState.removeObservers(viewLifecycleOwner)
            discoverableContentTabsContainerVisibility.removeObservers(viewLifecycleOwner)
            discoverableContentTabs.removeObservers(viewLifecycleOwner)
            eventAlertsButtonVisibility.removeObservers(viewLifecycleOwner)
            eventAlertsButtonToggledOn.removeObservers(viewLifecycleOwner)
            ratingsAndAdvisoriesButtonVisibility.removeObservers(viewLifecycleOwner)
            upNextButtonVisiblility.removeObservers(viewLifecycleOwner)
            skipSectionButtonVisibility.removeObservers(viewLifecycleOwner)
            backgroundStyling.removeObservers(viewLifecycleOwner)
            listeningModeButtonVisibility.removeObservers(viewLifecycleOwner)
            listeningModeToggledOn.removeObservers(viewLifecycleOwner)
        }
    }

    // endregion

    // region TimebarContract.View

    override fun removeObservers(dataBindings: TimebarContract.DataBindings) {
        // This covers the timebar streams, including visibilityState. The CoreControlsContract
        // bindings have a field with the same name, so that is a separate LiveData.
        dataBindings.apply {
            timebarPlayheadMS.removeObservers(viewLifecycleOwner)
            durationTimeStamp.removeObservers(viewLifecycleOwner)
            liveEdgeDurationMS.removeObservers(viewLifecycleOwner)
            timebarDurationMS.removeObservers(viewLifecycleOwner)
            visibilityState.removeObservers(viewLifecycleOwner)
            timeBarPlayedAndScrubberColour.removeObservers(viewLifecycleOwner)
            liveStreamTimebarUnplayedColour.removeObservers(viewLifecycleOwner)
            keyTimeIncrementValue.removeObservers(viewLifecycleOwner)
            adBreaksWithContentTimeStarts.removeObservers(viewLifecycleOwner)
            emptyAdBreakContentTimeStarts.removeObservers(viewLifecycleOwner)
            timebarPlayheadPositionPlaceholderViewVisibility.removeObservers(viewLifecycleOwner)

            playheadTimestampVisibility.removeObservers(viewLifecycleOwner)
            playheadTimestampLabel.removeObservers(viewLifecycleOwner)
            seekbarStyling.removeObservers(viewLifecycleOwner)
        }
    }

    // endregion
}
