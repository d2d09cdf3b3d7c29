package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.ui.common.accessibility.ImageViewBehaviorAccessibilityDelegate
import com.veltavo.player.ui.common.util.addAccessibilityIndexReadOutIfTV
import com.veltavo.player.utils.isFireTv
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import com.ralranex.player.overlay.beam.playercontrols.models.AdAutomationData
import com.ralranex.player.overlay.beam.playercontrols.models.toJson

class PlayerControlsView(context: Context) : ConstraintLayout(context),
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    MediaMetadataContract.View,
    ControlsContainerContract.View {

    private var timebarAdMarkerPlaceholderViews: List<View>? = null
    private var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null
    private var timebarScrubPlaceHolderView: View? = null

    private val jumpForwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()
    private val jumpBackwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()

    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null
    private var timebarDataBindings: TimebarContract.DataBindings? = null

    private val viewBinding: PsdkBeamPcoViewBinding = PsdkBeamPcoViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var isTVAccessibilityEnabled: Boolean = false

    private fun setupAccessibilityButtonIndexReadOutWithNoAction(
        isSkipForwardButtonEnabled: Boolean,
        isSkipBackwardButtonEnabled: Boolean,
        isFastForwardButtonEnabled: Boolean,
        isRewindButtonEnabled: Boolean,
    ) {

        val skipForwardContentDescription = resources.getString(R.string.psdk_beam_pco_jump_fwd_button)
            .addNoActionAvailableIfRequired(isSkipForwardButtonEnabled)
        val skipBackwardContentDescription = resources.getString(R.string.psdk_beam_pco_jump_rwd_button)
            .addNoActionAvailableIfRequired(isSkipBackwardButtonEnabled)
        val ffwdContentDescription = resources.getString(R.string.psdk_beam_pco_ffwd_button_1x)
            .addNoActionAvailableIfRequired(isFastForwardButtonEnabled)
        val rwdContentDescription = resources.getString(R.string.psdk_beam_pco_rwd_button_1x)
            .addNoActionAvailableIfRequired(isRewindButtonEnabled)

        // Index order across the row: rewind 1, jump back 2, play/pause 3, jump forward 4, fast
        // forward 5.
        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.let {
            it.addContentDescriptionForAccessibility(
                skipForwardContentDescription,
                4
            )
        }
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.let {
            it.addContentDescriptionForAccessibility(
                skipBackwardContentDescription,
                2
            )
        }
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.let {
            it.addContentDescriptionForAccessibility(
                ffwdContentDescription,
                5
            )
        }
        viewBinding.buttonAccessibilityPlayerControlsRwd?.let {
            it.addContentDescriptionForAccessibility(
                rwdContentDescription,
                1
            )
        }
    }

    private fun setupImageViewAccessibilityDelegate() {
        with(ImageViewBehaviorAccessibilityDelegate()) {
            viewBinding.buttonPlayerControlsBackArrow?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsFfwd?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsRwd?.accessibilityDelegate = this
        }

        // The visible jump buttons get their own delegates so their enabled state can be toggled
        // separately. The accessibility buttons above share one delegate.
        viewBinding.buttonPlayerControlsJumpRwd?.accessibilityDelegate =
            jumpBackwardAccessibilityDelegate
        viewBinding.buttonPlayerControlsJumpFwd?.accessibilityDelegate =
            jumpForwardAccessibilityDelegate
    }

    private fun setupPlaceholderAdMarkerViews(adBreaksWithContentTimeStart: List<Pair<AdBreakRange, ContentTime>>) {
        // Drops the previous set first so repeated calls replace the markers instead of stacking
        // duplicate child views.
        clearPlaceholderAdMarkerViews()

        // Index is 1-based, so the first break gets a description like "ad_marker_1|<json>". The
        // placeholders are hidden from accessibility services and carry data only in their content
        // description.
        timebarAdMarkerPlaceholderViews = adBreaksWithContentTimeStart.mapIndexed { index: Int, pair: Pair<AdBreakRange, ContentTime> ->
            val placeholderView = View(context)
            placeholderView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            placeholderView.contentDescription = "ad_marker_${index + 1}|${AdAutomationData(
                contentStart = pair.second,
                adDuration = pair.first.durationMs
            ).toJson()}"
            placeholderView.id = View.generateViewId()
            addView(placeholderView)
            placeholderView
        }
    }

    private fun setupPlaceholderEmptyAdMarkerViews(emptyAdBreakContentStartTimes: List<ContentTime>) {
        clearPlaceholderEmptyAdMarkerViews()

        timebarEmptyAdMarkerPlaceholderViews = emptyAdBreakContentStartTimes.mapIndexed { index: Int, contentStart: ContentTime ->
            val placeholderView = View(context)
            placeholderView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // Empty breaks reuse the same description format with a duration of 0, under a
            // separate "empty_ad_marker_" prefix and their own 1-based count.
            placeholderView.contentDescription = "empty_ad_marker_${index + 1}|${AdAutomationData(
                contentStart = contentStart,
                adDuration = 0
            ).toJson()}"
            placeholderView.id = View.generateViewId()
            addView(placeholderView)
            placeholderView
        }
    }

    private fun setupPlaceholderScrubView() {
        // Only one scrubber placeholder exists at a time; the old one is removed before a new one
        // with a fresh id is added.
        timebarScrubPlaceHolderView?.let {
            removeView(it)
        }

        timebarScrubPlaceHolderView = View(context).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            id = View.generateViewId()
            contentDescription = "timebar_scrubber"
        }.also {
            addView(it)
        }
    }

    /**
     * False when the timebar bindings are missing, the visibility value is unset, or the timebar
     * itself is not visible.
     */
    private fun shouldShowPlayheadTimestamp(): Boolean =
        timebarDataBindings?.playheadTimestampVisibility?.value == true &&
                viewBinding.playerControlsTimebar.visibility == View.VISIBLE

    /**
     * Skip announcements are spoken on any television device only.
     */
    private fun skipActionAccessibilityAnnouncementObserver(context: Context) =
        Observer<String> {
            if (context.isTelevision()) {
                announceForAccessibility(it)
            }
        }

    /**
     * The timebar description is always updated, but it is announced aloud only on Fire TV.
     */
    private fun timebarAccessibilityAnnouncementObserver(context: Context) =
        Observer<String> {
            viewBinding.playerControlsTimebar.contentDescription = it
            if (context.isFireTv()) {
                announceForAccessibility(it)
            }
        }

    /**
     * 0 yields an empty string and 2 yields "2x".
     */
    private fun toMultiplierString(multiplier: Int): String {
        return if (multiplier == 0) "" else multiplier.toString() + "x"
    }

    private fun updateAccessibilityPlayPauseButtonDescription(isPlaying: Boolean) {
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.let {
            var playPauseButtonIndexText = if (isPlaying) {
                resources.getString(R.string.psdk_beam_pco_pause_button)
            } else {
                resources.getString(R.string.psdk_beam_pco_play_button)
            }

            coreControlsDataBinding?.visibilityState?.value?.let {
                playPauseButtonIndexText = if (it.skipButtonVisibility) {
                    // Play/pause is read as item 3 of 5, between jump back (2) and jump forward
                    // (4), and only when the skip buttons are visible. With no visibility state
                    // yet, the plain label is used.
                    playPauseButtonIndexText.addAccessibilityIndexReadOutIfTV(context, 3, 5)
                } else {
                    playPauseButtonIndexText
                }
            }

            it.contentDescription = playPauseButtonIndexText
        }
    }

    private fun updateCoreControlsVisibility(
        visibilityState: CoreControlsContract.VisibilityState,
    ) {
        if (context.isTelevision()) {
            viewBinding.pcoPauseImageview?.let {
                // The pause image appears on TV only while paused with play/pause allowed, and
                // stays hidden when TV accessibility is on.
                it.visibility = if (isPlaybackPaused() && visibilityState.playPauseButtonVisibility && !isTVAccessibilityEnabled) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // While ffwding or rwding, the timebar's next focus down is the timebar itself.
            coreControlsDataBinding?.isFfwdingOrRwding?.value.takeIf { it == true }?.let {
                viewBinding.playerControlsTimebar.nextFocusDownId = viewBinding.playerControlsTimebar.id
            } ?: run {
                viewBinding.playerControlsTimebar.nextFocusDownId =
                    if (viewBinding.buttonMoreToWatch?.visibility == VISIBLE) {
                        viewBinding.buttonMoreToWatch.id
                    } else {
                        viewBinding.discoverableContentTabContainer.id
                    }

                viewBinding.buttonPlayerControlsPlayPause?.let {
                    viewBinding.playerControlsTimebar.nextFocusUpId = it.id
                }
            }

            // This runs after the block above, so the timebar's focus-up target always ends as the
            // event alerts toggle when it is visible, otherwise the track controls button.
            if (viewBinding.buttonPlayerControlsEventAlertsToggle.visibility == View.VISIBLE) {
                viewBinding.playerControlsTimebar.nextFocusUpId =
                    viewBinding.buttonPlayerControlsEventAlertsToggle.id
            } else {
                viewBinding.playerControlsTimebar.nextFocusUpId =
                    viewBinding.buttonPlayerControlsTrackControls.id
            }
        } else {
            viewBinding.buttonPlayerControlsPlayPause?.let {
                it.visibility =
                    if (visibilityState.playPauseButtonVisibility) View.VISIBLE else View.GONE
                // Jump back moves focus forward to play/pause only while play/pause is visible.
                if (it.visibility == View.VISIBLE) {
                    viewBinding.buttonPlayerControlsJumpRwd?.nextFocusForwardId = it.id
                }
            }
        }

        viewBinding.buttonPlayerControlsJumpFwd?.let {
            it.visibility = if (visibilityState.skipButtonVisibility) View.VISIBLE else View.GONE
        }
        viewBinding.buttonPlayerControlsJumpRwd?.let {
            it.visibility = if (visibilityState.skipButtonVisibility) View.VISIBLE else View.GONE
        }
        viewBinding.buttonPlayerControlsJumpFwd?.isClickable = visibilityState.skipForwardButtonEnabled
        viewBinding.buttonPlayerControlsJumpRwd?.isClickable = visibilityState.skipBackwardButtonEnabled

        // Disabled skip buttons stay focusable so D-pad navigation can still land on them. Only
        // clicks, their look and their accessibility enabled state follow the flags.
        viewBinding.buttonPlayerControlsJumpFwd?.isFocusable = true
        viewBinding.buttonPlayerControlsJumpRwd?.isFocusable = true

        viewBinding.buttonPlayerControlsJumpRwd?.setVisuallyEnabled(visibilityState.skipBackwardButtonEnabled)
        viewBinding.buttonPlayerControlsJumpFwd?.setVisuallyEnabled(visibilityState.skipForwardButtonEnabled)

        jumpForwardAccessibilityDelegate.isEnabled = visibilityState.skipForwardButtonEnabled
        jumpBackwardAccessibilityDelegate.isEnabled = visibilityState.skipBackwardButtonEnabled
    }
}
