package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.ui.common.util.addAccessibilityIndexReadOutIfTV
import com.veltavo.player.utils.activity
import com.veltavo.player.utils.isAndroidTV
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding

class PlayerControlsView : ConstraintLayout,
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    MediaMetadataContract.View,
    ControlsContainerContract.View {

    private var coreControlsActionDelegate: CoreControlsContract.ViewActionDelegate? = null
    private var metadataDataBinding: MediaMetadataContract.DataBindings? = null
    private val viewBinding: PsdkBeamPcoViewBinding
    private var isTVAccessibilityEnabled = false
    private var timebarPlayheadPositionPlaceHolderView: View? = null
    private var ffwdOrRwdAnnouncement: String? = null
    private var isRewindButtonEnabled = false
    private var isFastForwardButtonEnabled = false

    /**
     * Only cancels scrubbing, and only on Android TV with TV accessibility enabled. In every other
     * case it does nothing.
     */
    private fun maybeInvokeTrackSelectionButtonClickCallback() {
        if (context.isAndroidTV() && isTVAccessibilityEnabled) {
            coreControlsActionDelegate?.cancelScrubbing()
        }
    }

    /**
     * Returns the toggle view so the caller can use it after its state, icon and announcements are
     * updated. The tag records the on or off id.
     */
    internal fun onEventAlertsButtonToggle(isToggledOn: Boolean): View {

        val eventAlerts = viewBinding.buttonPlayerControlsEventAlertsToggle

        val toggleIcon = if (isToggledOn) {
            R.drawable.psdk_beam_pco_event_alerts_toggle_on
        } else {
            R.drawable.psdk_beam_pco_event_alerts_toggle_off
        }

        val toggleButtonId = if (isToggledOn) {
            R.id.player_ux_alerts_toggle_button_on
        } else {
            R.id.player_ux_alerts_toggle_button_off
        }

        val toggleText = if (isToggledOn) {
            R.string.psdk_beam_pco_alerts_on
        } else {
            R.string.psdk_beam_pco_alerts_off
        }

        val toggleFocus = if (isToggledOn) {
            R.string.psdk_beam_pco_event_alerts_toggled_on_focused_announcement
        } else {
            R.string.psdk_beam_pco_event_alerts_toggled_off_focused_announcement
        }

        val toggleAction = if (isToggledOn) {
            R.string.psdk_beam_pco_event_alerts_toggled_on_action_announcement
        } else {
            R.string.psdk_beam_pco_event_alerts_toggled_off_action_announcement
        }

        val contentDesc = resources.getString(toggleFocus)

        // On TV the label and icon are separate nullable child views. Elsewhere the toggle itself
        // is treated as an ImageView.
        if (context.isTelevision()) {
            with(eventAlerts) {
                announceForAccessibility(this@PlayerControlsView.resources.getString(toggleAction))
                tag = toggleButtonId
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                // On TV the description is only filled when it is empty, so repeat toggles keep
                // the old text. It is refreshed when focus is lost.
                if (contentDescription.isNullOrEmpty()) {
                    contentDescription = contentDesc
                }
            }
            viewBinding.playerControlsEventAlertsToggleText?.text = resources.getText(toggleText)
            viewBinding.playerControlsEventAlertsToggleIcon?.setImageResource(toggleIcon)

            // On TV the label is shown and the icon tinted only while the toggle has focus
            eventAlerts.setOnFocusChangeListener { _, hasFocus ->
                with(eventAlerts) {
                    if (hasFocus) {
                        with(viewBinding.playerControlsEventAlertsToggleText) {
                            this?.visibility = View.VISIBLE
                        }
                        with(viewBinding.playerControlsEventAlertsToggleIcon) {
                            this?.imageTintList = ColorStateList.valueOf(
                                android.graphics.Color.BLACK)
                        }
                        // Adds 6dp of horizontal padding while focused, keeping the current top
                        // and bottom padding. The unfocused branch resets the sides to 0.
                        setPadding(
                            dpToPx(6),
                            paddingTop,
                            dpToPx(6),
                            paddingBottom
                        )
                    } else {
                        with(viewBinding.playerControlsEventAlertsToggleText) {
                            this?.visibility = View.GONE
                        }
                        with(viewBinding.playerControlsEventAlertsToggleIcon) {
                            this?.imageTintList = null
                        }
                        setPadding(
                            0,
                            paddingTop,
                            0,
                            paddingBottom
                        )
                        contentDescription = this@PlayerControlsView.resources.getString(toggleFocus)
                    }
                }
            }
        } else {
            with(eventAlerts) {
                contentDescription = contentDesc
                tag = toggleButtonId
                announceForAccessibility(this@PlayerControlsView.resources.getString(toggleAction))
            }
            (eventAlerts as? ImageView)?.setImageResource(toggleIcon)
        }
        return eventAlerts
    }

    /**
     * Clears the same keep-screen-on flag that setWakeLock adds.
     */
    private fun releaseWakeLock() {
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun setBadgeContentDescription(playerBadgeStringId: Int) {
        metadataDataBinding?.let { dataBinding ->
            if (context.isTelevision()) {
                // The label only takes focus on TV when TV accessibility is on, so focus traversal
                // can reach its read-out.
                viewBinding.playerControlsLiveLabel.isFocusable = isTVAccessibilityEnabled
            }
            // The badge string is formatted with two arguments, title then subtitle.
            viewBinding.playerControlsLiveLabel.contentDescription =
                    resources.getString(
                        playerBadgeStringId,
                        dataBinding.title.d(),
                        dataBinding.subTitle.d())
            t2.h0_2.j(viewBinding.playerControlsLiveLabel,
                accessibilityDelegateCompat)
        }
    }

    private fun setCompoundDrawablesForFrwAndRwButton() {
        viewBinding.pcoRewindTextview?.setCompoundDrawables(
            getDrawableWithBounds(R.drawable.psdk_beam_pco_ic_rwd_indicator,
                R.dimen.psdk_beam_pco_grid_12), null, null, null
        )

        viewBinding.pcoFastForwardTextview?.setCompoundDrawables(null, null,
            getDrawableWithBounds(
                R.drawable.psdk_beam_pco_ic_fwd_indicator,
                R.dimen.psdk_beam_pco_grid_12
            ), null)
    }

    private var isMoreToWatchButtonVisible = false
    /**
     * The flag is stored before the padding update so that update sees the new value. The button
     * is only shown while the timebar is visible, judged at the moment of this call.
     */
    internal fun setMoreToWatchToggleVisibility(isVisible: Boolean) {
        isMoreToWatchButtonVisible = isVisible
        updateMoreToWatchAndTimeBarPadding()
        viewBinding.buttonMoreToWatch?.visibility =
            if (viewBinding.playerControlsTimebar.visibility ==
                View.VISIBLE && isVisible
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    internal fun setProblemReportButtonVisibility(isVisible: Boolean) {
        viewBinding.buttonProblemReport?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setTimeLineToggleState(isOn: Boolean) {
        viewBinding.buttonTimelineToggle?.isChecked = isOn
    }

    /**
     * On TV the sports track-controls button follows the timeline toggle and the regular one takes
     * the opposite state, so exactly one of them is visible.
     */
    internal fun setTimelineToggleVisibility(isVisible: Boolean) {
        val displayState = if (isVisible) View.VISIBLE else View.GONE
        viewBinding.buttonTimelineToggle?.visibility = displayState

        if (context.isTelevision()) {
            viewBinding.buttonSportsPlayerControlsTrackControls?.visibility = displayState
            viewBinding.buttonPlayerControlsTrackControls?.visibility = if (isVisible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * The view is excluded from accessibility, so its fixed description serves only as an
     * identifier and is never read aloud.
     */
    private fun setUpTimebarPlayheadPositionPlaceHolderView() {
        timebarPlayheadPositionPlaceHolderView = View(context).apply {
            id = View.generateViewId()
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            contentDescription = "timebar_playhead_position_placeholder_view"
        }
        addView(timebarPlayheadPositionPlaceHolderView)
    }

    /**
     * Title and subtitle are made unfocusable so the channel image carries the spoken text, for
     * example "News Headlines Live" for channel, title and subtitle.
     */
    private fun setVirtualChannelMetadataContentDescription() {
        viewBinding.textviewPlayerControlsTitle.isFocusable = false
        viewBinding.textviewPlayerControlsSubtitle.isFocusable = false
        metadataDataBinding?.let { dataBinding ->
            if (context.isTelevision()) {
                viewBinding.playerControlsVirtualChannelImage.isFocusable =
                    isTVAccessibilityEnabled
            }
            viewBinding.playerControlsVirtualChannelImage.contentDescription =
                "${dataBinding.channelName.d()} ${dataBinding.title.d()}" +
                        " ${dataBinding.subTitle.d()}"
            t2.h0_2.j(
                viewBinding.playerControlsVirtualChannelImage,
                accessibilityDelegateCompat
            )
        }
    }

    /**
     * This changes only the drawable state, not isEnabled, so the view still receives clicks. An
     * empty state array shows the default look.
     */
    private fun ImageView.setVisuallyEnabled(enabledState: Boolean) {
        setImageState(when (enabledState) {
            true -> intArrayOf(R.attr.state_enabled)
            false -> intArrayOf()
        }, true)
    }

    /**
     * This is the window's keep-screen-on flag, not a system wake lock. It does nothing when there
     * is no activity or window.
     */
    private fun setWakeLock() {
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * These are TV index read-outs within a five-slot row: rewind 1, jump back 2, jump forward 4,
     * fast forward 5. Slot 3 is not assigned here.
     */
    private fun setupAccessibilityButtonIndexReadOut() {

        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.contentDescription =
            addAccessibilityIndexReadOutIfTV(
                resources.getString(R.string.psdk_beam_pco_jump_fwd_button),
                context, 4, 5
            )

        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.contentDescription =
            addAccessibilityIndexReadOutIfTV(
                resources.getString(R.string.psdk_beam_pco_jump_rwd_button),
                context, 2, 5
            )

        viewBinding.buttonAccessibilityPlayerControlsFfwd?.contentDescription =
            addAccessibilityIndexReadOutIfTV(
                resources.getString(R.string.psdk_beam_pco_ffwd_button_1x),
                context, 5, 5
            )

        viewBinding.buttonAccessibilityPlayerControlsRwd?.contentDescription =
            addAccessibilityIndexReadOutIfTV(
                resources.getString(R.string.psdk_beam_pco_rwd_button_1x),
                context, 1, 5
            )
    }

    internal companion object {

        // region: View Bindings
        private fun onFfwdButtonClicked(
            viewActionDelegate: CoreControlsContract.ViewActionDelegate,
            playerControlView: PlayerControlsView,
            view: View
        ) {
            // The enabled flag is passed on instead of blocking the click, so the delegate decides
            // what a disabled button does.
            viewActionDelegate.ffwdButtonAction(playerControlView.isFastForwardButtonEnabled)
        }

        private fun onRwdButtonClicked(
            viewActionDelegate: CoreControlsContract.ViewActionDelegate,
            playerControlView: PlayerControlsView,
            view: View
        ) {
            viewActionDelegate.rwdButtonAction(playerControlView.isRewindButtonEnabled)
        }
        // endregion

        // region: Callbacks
        private fun onRwdAccessibilityAnnouncement(
            context: Context,
            playerControlsView: PlayerControlsView,
            announcementString: String
        ) {
            // On Android TV with rewind enabled, the text is stored in ffwdOrRwdAnnouncement
            // rather than spoken now. Otherwise it is announced at once. Both paths use the rewind
            // button's slot, 1 of 5.
            if (context.isAndroidTV() && playerControlsView.isRewindButtonEnabled) {
                playerControlsView.ffwdOrRwdAnnouncement = addAccessibilityIndexReadOutIfTV(
                    announcementString,
                    context, 1, 5
                )
            } else {
                playerControlsView.announceForAccessibility(
                    addAccessibilityIndexReadOutIfTV(announcementString, context,
                        1, 5)
                )
            }
        }

        /**
         * This overwrites the whole description, so the "1 of 5" read-out added during setup is
         * lost for this button.
         */
        private fun PlayerControlsView.onRwdButtonContentDescription(stringRes: Int) {
            viewBinding.buttonAccessibilityPlayerControlsRwd?.contentDescription =
                this.resources.getString(stringRes)
        }
        // endregion
    }
}
