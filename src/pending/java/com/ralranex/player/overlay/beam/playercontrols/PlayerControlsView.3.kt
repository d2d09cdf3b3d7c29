package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.ui.common.util.CoilImageConfig
import com.veltavo.player.ui.common.util.ImageManager
import com.veltavo.player.ui.common.util.toDrawableWithGravity
import com.veltavo.player.utils.isFireOS
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import com.ralranex.player.overlays.beam.contentdiscovery.common.view.DiscoverableContentTabsAdapter
import y6.c_2

class PlayerControlsView @JvmOverloads constructor(context: Context) :
    ConstraintLayout(context), CoreControlsContract.View, NonPlaybackControlsContract.View,
    TimebarContract.View, MediaMetadataContract.View, ControlsContainerContract.View {

    /**
     * The layout is inflated and attached to this view, so its root views become children of this
     * ConstraintLayout.
     */
    private val viewBinding: PsdkBeamPcoViewBinding = PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var inPlayerDiscoveryContentDiscoveryTabsAdapter: DiscoverableContentTabsAdapter
    private var backgroundDrawable: c_2? = null
    private var backgroundBitmapDrawable: Drawable? = null
    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null
    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null
    private var isTVAccessibilityEnabled = false
    private var focusedOverlayId: String? = null
    private var previousFocusedOverlayId: String? = null

    companion object {
        private fun maybeBindLambda0(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: View
        ) {
            delegate.playPauseButtonAction()
        }

        private fun maybeBindLambda1(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: View
        ) {
            delegate.skipForwardButtonAction()
        }

        private fun maybeBindLambda2(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: View
        ) {
            delegate.skipBackwardButtonAction()
        }

        private fun maybeBindLambda3(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: PlayerControlsView,
            view1: View,
            hasFocus: Boolean
        ) {
            // The delegate is always told about the focus change; the container is told only if it
            // has been attached.
            delegate.timebarFocusChange(hasFocus)
            view.controlsContainerActions?.onTimebarFocusChange(hasFocus)
        }


        private fun maybeBindLambda10(
            view: PlayerControlsView,
            visibilityState: CoreControlsContract.VisibilityState
        ) {
            // Accessibility handling runs before the visibility update for the same state.
            view.accessibilityControlsUpdate(visibilityState)
            view.updateCoreControlsVisibility(visibilityState)
        }

        private fun maybeBindLambda11(
            view: PlayerControlsView,
            isPlaying: Boolean
        ) {
            view.updatePlayPauseButtonImageResource(isPlaying)
        }

        private fun maybeBindLambda12(
            view: PlayerControlsView,
            dataBindings: CoreControlsContract.DataBindings,
            isAccessibilityEnabled: Boolean
        ) {
            view.isTVAccessibilityEnabled = isAccessibilityEnabled
            // A change to the accessibility flag alone does not trigger the visibility observer,
            // so the current visibility state, if any, is applied again here.
            dataBindings.visibilityState.value?.let { view.accessibilityControlsUpdate(it) }
        }

        private fun maybeBindLambda13(
            view: PlayerControlsView,
            dataBindings: CoreControlsContract.DataBindings,
            isFastForwarding: Boolean
        ) {
            // The scrubber value is read at the moment of the change and may be null if nothing
            // has been posted yet.
            view.updateForFastForwardRewindingChange(
                isFastForwarding,
                dataBindings.scrubberPosition.value
            )
        }

        private fun maybeBindLambda14(
            view: PlayerControlsView,
            scrubberPosition: Long
        ) {
            view.viewBinding.playerControlsTimebar.setPosition(scrubberPosition)
        }

        private fun maybeBindLambda15(
            view: PlayerControlsView,
            skipIndicator: CoreControlsContract.JumpSkipIndicator
        ) {
            view.viewBinding.apply {

                // Both indicator views are nullable in the binding; if either is missing the
                // method returns before anything else, including the skipAction call.
                pcoJumpSkipBackwardsImageview ?: return
                pcoJumpSkipForwardsImageview ?: return

                // The skip position goes to the timebar only when the indicator is enabled,
                // whatever the direction.
                if (skipIndicator.enable) {
                    view.timebarActionDelegate?.skipAction(skipIndicator.skipPositionMs)
                }

                // Only one direction's indicator can be visible: the opposite one is always
                // hidden, and with TV accessibility on, both stay hidden.
                if (skipIndicator.isForward) {
                    pcoJumpSkipBackwardsImageview.visibility = View.GONE
                    pcoJumpSkipForwardsImageview.visibility =
                        if (!skipIndicator.enable || view.isTVAccessibilityEnabled) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                } else {
                    pcoJumpSkipForwardsImageview.visibility = View.GONE
                    pcoJumpSkipBackwardsImageview.visibility =
                        if (!skipIndicator.enable || view.isTVAccessibilityEnabled) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
            }
        }

        private fun maybeBindLambda16(
            view: PlayerControlsView,
            skipIndicator: CoreControlsContract.ContinuousSkipIndicator
        ) {
            // As with jump skip, only the active direction's multiplier label shows; the other is
            // always hidden.
            if (skipIndicator.isForward) {
                view.viewBinding.pcoFastForwardTextview?.apply {
                    visibility = if (skipIndicator.enable) View.VISIBLE else View.GONE
                    text = view.toMultiplierString(skipIndicator.skipMultiplierState.ffwdMultiplier)
                }
                view.viewBinding.pcoRewindTextview?.visibility = View.GONE
            } else {
                view.viewBinding.pcoRewindTextview?.apply {
                    visibility = if (skipIndicator.enable) View.VISIBLE else View.GONE
                    text = view.toMultiplierString(skipIndicator.skipMultiplierState.rewMultiplier)
                }
                view.viewBinding.pcoFastForwardTextview?.visibility = View.GONE
            }
        }

        private fun maybeBindLambda17(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isExpanded: Boolean
        ) {
            // Left-edge focus is recomputed first, since the set of visible left-side controls may
            // be about to change.
            view.updateNonPlaybackControlsLeftFocus(dataBinding)
            // On TV with the timeline toggle enabled, the sports track controls button follows the
            // expanded state; otherwise the standard one does. The button not chosen is left as it
            // is.
            if (isTelevision(view.context)
                && (dataBinding.timelineToggleEnabledState.value == true)
            ) {
                view.viewBinding.buttonSportsPlayerControlsTrackControls?.visibility =
                    if (isExpanded) View.VISIBLE else View.GONE
            } else {
                view.viewBinding.run {
                    buttonPlayerControlsTrackControls.visibility =
                        if (isExpanded) View.VISIBLE else View.GONE
                }
            }
        }

        private fun maybeBindLambda18(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsMuteUnmute?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda19(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsInAppPip?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda20(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsBackArrow?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda21(view: PlayerControlsView, isInFullScreen: Boolean) {
            view.updateFullScreenToggleButton(isInFullScreen)
        }

        private fun maybeBindLambda22(
            view: PlayerControlsView,
            dataBindings: NonPlaybackControlsContract.DataBindings,
            state: NonPlaybackControlsContract.LiveControlsVisibilityState
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBindings)
            view.viewBinding.playerControlsLiveButton.visibility =
                if (state.liveButtonVisibility) View.VISIBLE else View.GONE
            // Any badge state other than live or replay hides both the live label and the channel
            // name label.
            when (val labelState = state.liveBadgeState) {
                is NonPlaybackControlsContract.LiveBadgeState.LiveBadge -> {
                    view.updateLiveLabel(
                        isLive = true,
                        isChannel = state.channelNameLabelVisibility,
                        backgroundColorResource = view.getLiveBadgeBackgroundColor(labelState.atLiveEdge),
                        textStyleResource = R.style.psdk_beam_pco_liveLabelTextStyle,
                        textResource = R.string.psdk_beam_pco_live_text,
                        liveBadgeVisibility = state.liveBadgeVisibility,
                        atLiveEdge = labelState.atLiveEdge
                    )
                }

                // Replay never shows the channel name and is never treated as at the live edge.
                NonPlaybackControlsContract.LiveBadgeState.ReplayBadge -> {
                    view.updateLiveLabel(
                        isLive = false,
                        isChannel = false,
                        backgroundColorResource = view.context.getColor(R.color.psdk_beam_pco_label_replay_background_color),
                        textStyleResource = R.style.psdk_beam_pco_replayLabelTextStyle,
                        textResource = R.string.psdk_beam_pco_replay_text,
                        liveBadgeVisibility = state.liveBadgeVisibility,
                        atLiveEdge = false
                    )
                }

                else -> {
                    view.viewBinding.apply {
                        playerControlsLiveLabel.visibility = View.GONE
                        playerControlsChannelNameLabel.visibility = View.GONE
                    }
                }
            }
        }

        private fun maybeBindLambda23(view: PlayerControlsView, isLive: Boolean) {
            view.setTimeLineToggleState(isLive)
        }

        /**
         * This is a one-shot event; its value carries no data.
         */
        private fun maybeBindLambda24(view: PlayerControlsView, value: Unit) {
            view.focusOnDefaultView()
        }

        private fun maybeBindLambda25(
            view: PlayerControlsView,
            it: String?
        ) {
            // A repeated overlay id is ignored, so focus moves only on a real change, and the old
            // id is recorded before it is overwritten.
            if(it != view.focusedOverlayId){
                view.previousFocusedOverlayId = view.focusedOverlayId
                view.focusedOverlayId = it
                view.focusOnDefaultView()
            }
        }

        private fun maybeBindLambda26(
            view: PlayerControlsView,
            isVisible: Boolean
        ) {
            // The themed image wins over backgroundDrawable; hiding the background always clears
            // it, whichever one was set.
            view.viewBinding.root.background =
                if (isVisible) view.backgroundBitmapDrawable ?: view.backgroundDrawable else null
        }

        private fun maybeBindLambda27(view: PlayerControlsView, shouldKeepAwake: Boolean) {
            if (shouldKeepAwake) {
                view.setWakeLock()
            } else {
                view.releaseWakeLock()
            }
        }

        private fun maybeBindLambda28(view: PlayerControlsView, mediaRouteButtonVisible: Boolean) {
            // The cast button never shows on Fire OS, whatever the flag says.
            view.viewBinding.mediaRouteButton?.visibility =
                if (!isFireOS(view.context) && mediaRouteButtonVisible) View.VISIBLE else View.GONE
            // Forward focus from the back arrow goes to the cast button when it is enabled, and to
            // track controls otherwise. The check reads isEnabled, not visibility.
            if (view.viewBinding.mediaRouteButton?.isEnabled == true) {
                view.viewBinding.buttonPlayerControlsBackArrow?.nextFocusForwardId =
                    view.viewBinding.mediaRouteButton.id
            } else {
                view.viewBinding.buttonPlayerControlsBackArrow?.nextFocusForwardId =
                    view.viewBinding.buttonPlayerControlsTrackControls.id
            }
        }

        /**
         * This flag controls the discoverable-content tab container, not the cast button.
         */
        private fun maybeBindLambda29(view: PlayerControlsView, isMediaRouteButtonEnabled: Boolean) {
            view.viewBinding.discoverableContentTabContainer.visibility =
                if (isMediaRouteButtonEnabled) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda30(view: PlayerControlsView, ti: List<*>?) {
            // A null list is sent as empty, so the tabs clear instead of keeping stale items. The
            // adapter is lateinit, so this throws if it runs before the adapter is assigned.
            view.inPlayerDiscoveryContentDiscoveryTabsAdapter.submitList(ti ?: emptyList())
        }

        private fun maybeBindLambda31(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsEventAlertsToggle.visibility =
                if (isVisible) View.VISIBLE else View.GONE

            // When event alerts are visible, they take forward focus from the back arrow. Hiding
            // them leaves whatever target was set last, so the result depends on the order in
            // which observers fire.
            if (isVisible)
                view.viewBinding.buttonPlayerControlsBackArrow?.nextFocusForwardId =
                    view.viewBinding.buttonPlayerControlsEventAlertsToggle.id
        }

        private fun maybeBindLambda32(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isVisible: Boolean
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBinding)
            view.viewBinding.buttonPlayerControlsRatingsAndAdvisories.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda33(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsFullscreenToggle?.visibility =
                if (isVisible) View.VISIBLE else View.GONE

        }

        private fun maybeBindLambda34(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isVisible: Boolean
        ) {
            // Only left-edge focus depends on this change; the visibility value itself is not
            // used.
            view.updateNonPlaybackControlsLeftFocus(dataBinding)

        }

        private fun maybeBindLambda35(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isVisible: Boolean
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBinding)
        }

        private fun maybeBindLambda36(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            it: BackgroundThemeStyling?
        ) {
            if (it != null) {
                view.viewBinding.run {
                    // Posting defers the load until after the pending layout pass, so the image
                    // request gets the root's measured width rather than the zero width a view has
                    // before it is laid out.
                    root.post(Runnable {
                        view.load(dataBinding, it)
                    })
                }
            } else {
                // With no theme, the cached image is dropped so the visibility observer falls back
                // to backgroundDrawable.
                view.backgroundBitmapDrawable = null
                view.viewBinding.root.background = null
            }
        }

        // Loads the themed background image, anchored to the bottom centre of the controls.
        private fun PlayerControlsView.load(
            bindings: NonPlaybackControlsContract.DataBindings,
            backgroundThemeStyling: BackgroundThemeStyling
        ) {
            ImageManager.load<Drawable>(
                context,
                CoilImageConfig(
                    url = backgroundThemeStyling.backgroundImageUrl,
                    width = viewBinding.root.width,
                    crossfade = false
                ),
                onSuccess = { drawable ->
                    val gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    val layerDrawable =
                        drawable.toDrawableWithGravity(gravity)
                    backgroundBitmapDrawable = drawable
                    if (bindings.controlsBackgroundVisibility.value == true) {
                        viewBinding.root.background = layerDrawable
                    }
                },
                onError = {
                    maybeBindLambda36LoadError(backgroundThemeStyling, this)
                }
            )
        }
    }
}
