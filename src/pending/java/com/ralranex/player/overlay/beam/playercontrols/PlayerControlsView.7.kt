package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.utils.isRTL
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import kotlin.math.abs

/**
 * Single view that serves as the View side of five contracts. The layout's parts are reached only
 * through viewBinding, and many of its fields are nullable because not every layout variant
 * includes them.
 */
class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    private val viewBinding: PsdkBeamPcoViewBinding
) :
    ConstraintLayout(context),
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    MediaMetadataContract.View,
    ControlsContainerContract.View {
    var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? = null
        private set
    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null
    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null
    private var isMoreToWatchButtonVisible: Boolean = false
    /**
     * Zero means the width of "0" has not been measured yet. It is set once, on the first
     * timestamp resize.
     */
    private var playheadTimestampCharacterWidth: Int = 0
    private var focusedOverlayId: String? = null

    private fun updateForFastForwardRewindingChange(isFastForwarding: Boolean, scrubberPosition: Long?) {
        val scrubberCoordinates = getScrubberCoordinates()
        if (isFastForwarding) {
            // The timebar takes focus only when the overlay with id "player_controls" does not
            // already hold focus. requestFocusIfTV limits this to TV devices.
            if (focusedOverlayId != "player_controls") {
                viewBinding.playerControlsTimebar.requestFocusIfTV()
            }
            viewBinding.playerControlsTimebar.setIsTrickPlaying(true)
            timebarActionDelegate?.trickplayStart(scrubberCoordinates, scrubberPosition?.let { ContentTime(it) })
            // The visibility timer is cleared when trickplay starts, and the stop branch does not
            // restart it. A null scrubberPosition is passed on as a null ContentTime.
            controlsContainerActions?.clearVisibilityTimer()
        } else {
            viewBinding.playerControlsTimebar.setIsTrickPlaying(false)
            timebarActionDelegate?.trickplayStop(scrubberCoordinates, scrubberPosition?.let { ContentTime(it) })
        }
    }

    private fun updateFullScreenToggleButton(isInFullScreen: Boolean) {
        val announcementResource: Int
        val iconResource: Int
        val buttonDescriptionResource: Int
        if (isInFullScreen) {
            announcementResource = R.string.psdk_beam_pco_to_fullscreen_announcement
            iconResource = R.drawable.psdk_beam_pco_ic_close_fullscreen
            buttonDescriptionResource = R.string.psdk_beam_pco_close_fullscreen_button
        } else {
            announcementResource = R.string.psdk_beam_pco_close_fullscreen_announcement
            iconResource = R.drawable.psdk_beam_pco_ic_to_fullscreen
            buttonDescriptionResource = R.string.psdk_beam_pco_to_fullscreen_button
        }
        // The announcement describes the new state, while the icon and description describe the
        // action the button now offers. In full screen, the icon is "close fullscreen".
        announceForAccessibility(resources.getString(announcementResource))
        viewBinding.buttonPlayerControlsFullscreenToggle?.contentDescription =
            resources.getString(buttonDescriptionResource)
        viewBinding.buttonPlayerControlsFullscreenToggle?.setImageResource(iconResource)
    }

    private fun updateLayoutForRTL() {
        with(ConstraintSet()) {
            clone(viewBinding.psdkBeamPcoViewHolder)
            // The old TOP, BOTTOM and RIGHT links are cleared first so the new connections replace
            // them rather than compete with them.
            clear(R.id.textview_player_controls_content_duration, ConstraintSet.TOP)
            clear(R.id.textview_player_controls_content_duration, ConstraintSet.BOTTOM)
            clear(R.id.textview_player_controls_content_duration, ConstraintSet.RIGHT)
            connect(
                R.id.textview_player_controls_content_duration,
                ConstraintSet.BOTTOM,
                R.id.player_controls_timebar,
                ConstraintSet.BOTTOM
            )
            connect(
                R.id.textview_player_controls_content_duration,
                ConstraintSet.TOP,
                R.id.player_controls_timebar,
                ConstraintSet.TOP
            )
            connect(
                R.id.textview_player_controls_content_duration,
                ConstraintSet.RIGHT,
                R.id.bottom_bar,
                ConstraintSet.RIGHT
            )
            viewBinding.textviewPlayerControlsContentDuration.setPadding(
                0,
                0,
                resources.getDimension(R.dimen.psdk_beam_pco_player_duration_text_padding).toInt(),
                resources.getDimension(R.dimen.psdk_beam_pco_player_duration_text_bottom_padding).toInt()
            )

            // END is cleared so the new physical RIGHT link is the only horizontal end constraint
            // on the timebar.
            clear(R.id.player_controls_timebar, ConstraintSet.END)
            connect(
                R.id.player_controls_timebar,
                ConstraintSet.RIGHT,
                R.id.textview_player_controls_content_duration,
                ConstraintSet.LEFT
            )
            // Nothing takes effect until applyTo runs on the cloned holder, so this call must stay
            // last.
            applyTo(viewBinding.psdkBeamPcoViewHolder)
        }
    }

    private fun updateLiveLabel(
        isLive: Boolean,
        isChannel: Boolean,
        backgroundColorResource: Int,
        textStyleResource: Int,
        textResource: Int,
        liveBadgeVisibility: Boolean,
        atLiveEdge: Boolean
    ) {
        viewBinding.playerControlsLiveLabel.apply {
            visibility = if (liveBadgeVisibility) View.VISIBLE else View.GONE
        }
        viewBinding.playerControlsLiveLabel.background = getLiveBadgeBackground(backgroundColorResource)
        viewBinding.playerControlsLiveLabel.setTextAppearance(context, textStyleResource)
        viewBinding.playerControlsLiveLabel.text = resources.getText(textResource)

        if (isLive) {
            viewBinding.playerControlsLiveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.psdk_beam_pco_ic_live_badge_icon,
                0,
                0,
                0
            )
        } else {
            viewBinding.playerControlsLiveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        viewBinding.playerControlsChannelNameLabel.apply {
            // The channel name shows only while the badge is shown and the content is a channel.
            visibility = if (liveBadgeVisibility && isChannel) View.VISIBLE else View.GONE
        }

        viewBinding.textviewPlayerControlsTitle.setFocusable(false)
        viewBinding.textviewPlayerControlsSubtitle.setFocusable(false)
        // The description depends on both flags. Live and at the edge gives "live", live but
        // behind gives "behind live", and anything else gives "replay".
        setBadgeContentDescription(
            when {
                atLiveEdge && isLive -> R.string.psdk_beam_pco_live_badge
                isLive -> R.string.psdk_beam_pco_behind_live
                else -> R.string.psdk_beam_pco_replay_badge
            }
        )
    }

    private fun updateMoreToWatchAndTimeBarPadding() {
        if (viewBinding.buttonMoreToWatch != null) {
            if (isMoreToWatchButtonVisible) {
                updateTimeBarAndMoreToWatchButtonPadding()
            } else {
                updateTimeBarPadding()
            }
        } else {
            // When there is no more-to-watch button, the timebar is padded only if a timeline
            // toggle exists. Otherwise nothing is updated.
            viewBinding.buttonTimelineToggle?.let {
                updateTimeBarPadding()
            }
        }
    }

    private fun updateNonPlaybackControlsLeftFocus(dataBindings: NonPlaybackControlsContract.DataBindings) {
        // Each nullable binding value counts as false when unset.
        val liveControlsActive = dataBindings.liveControlsState.d()?.liveButtonVisibility ?: false
        val isRatingAndAdvisoriesVisible = dataBindings.ratingsAndAdvisoriesButtonVisibility.d() ?: false
        val isUpNextVisible = dataBindings.upNextButtonVisiblility.d() ?: false
        val isSkipVisible = dataBindings.skipSectionButtonVisibility.d() ?: false
        if (liveControlsActive) {
            if (context.isTelevision() && context.isRTL()) {
                // A view whose nextFocusLeftId is its own id keeps focus when Left is pressed,
                // which makes it the end of the row. NO_ID returns that view to the default focus
                // search.
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId = viewBinding.buttonPlayerControlsTrackControls.id
                viewBinding.playerControlsLiveButton.nextFocusLeftId = viewBinding.buttonPlayerControlsTrackControls.id
                viewBinding.playerControlsLiveButton.nextFocusRightId = viewBinding.playerControlsLiveButton.id
            } else {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId = viewBinding.playerControlsLiveButton.id
                viewBinding.buttonPlayerControlsJumpFwd?.nextFocusForwardId = viewBinding.playerControlsLiveButton.id
                viewBinding.playerControlsLiveButton.nextFocusLeftId = viewBinding.playerControlsLiveButton.id
            }
        } else {
            if (isRatingAndAdvisoriesVisible) {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId = viewBinding.buttonPlayerControlsRatingsAndAdvisories.id
                viewBinding.buttonPlayerControlsRatingsAndAdvisories.nextFocusLeftId =
                    if (!isUpNextVisible && !isSkipVisible) {
                        viewBinding.buttonPlayerControlsRatingsAndAdvisories.id
                    } else {
                        NO_ID
                    }
            } else {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId =
                    if (!isUpNextVisible && !isSkipVisible) {
                        viewBinding.buttonPlayerControlsTrackControls.id
                    } else {
                        NO_ID
                    }
            }
        }
    }

    private fun updatePlayPauseButtonImageResource(isPlaying: Boolean) {
        viewBinding.buttonPlayerControlsPlayPause?.let {
            if (isPlaying) {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_pause)
                it.contentDescription = resources.getString(R.string.psdk_beam_pco_pause_button)
            } else {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_play)
                it.contentDescription = resources.getString(R.string.psdk_beam_pco_play_button)
            }
        }
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.let {
            if (isPlaying) {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_pause)
            } else {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_play)
            }
        }
        // The accessibility description is refreshed only while the button is unfocused, so the
        // text does not change under a focused view.
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.let {
            if (!it.hasFocus()) {
                updateAccessibilityPlayPauseButtonDescription(isPlaying)
            }
        }
    }

    private fun updatePlaybackActionsContainerPosition(scrubberPoint: Point) {
        val pcoPlaybackActionsContainer = viewBinding.pcoPlaybackActionsContainer
        val pcoPlayheadTimestampTextview = viewBinding.pcoPlayheadTimestampTextview
        if (pcoPlaybackActionsContainer != null && pcoPlayheadTimestampTextview != null) {
            val scrubberNewX = scrubberPoint.x.toFloat()

            val timeBarMinX = viewBinding.playerControlsTimebar.x
            val timeBarMaxX = viewBinding.playerControlsTimebar.x + viewBinding.playerControlsTimebar.measuredWidth

            val containerWidth = pcoPlaybackActionsContainer.measuredWidth
            // The container is shifted so the timestamp inside it sits under the scrubber. It is
            // then clamped to the timebar span. For example, with the timebar at x 100, width 800,
            // and a container 200 wide, x is kept within 100..700.
            var containerNewX =
                scrubberNewX - (pcoPlayheadTimestampTextview.x + pcoPlayheadTimestampTextview.measuredWidth.centerDelta())
            if (containerNewX < timeBarMinX) {
                containerNewX = timeBarMinX
            } else if (containerNewX + containerWidth > timeBarMaxX) {
                containerNewX = timeBarMaxX - containerWidth
            }

            // Moves of one pixel or less are ignored to avoid repositioning on every small
            // scrubber change.
            if (abs(containerNewX - pcoPlaybackActionsContainer.x) > 1.0f) {
                pcoPlaybackActionsContainer.x = containerNewX
            }
        }
    }

    private fun updatePlayheadTimestampText(label: String) {
        viewBinding.pcoPlayheadTimestampTextview?.let {
            // The timestamp is resized only when the label length changes. Its width is the length
            // times the width of "0", so "1:23:45" at 20 px gives 140 px.
            if (label.length != it.length()) {
                if (playheadTimestampCharacterWidth == 0) {
                    playheadTimestampCharacterWidth = it.paint.measureText("0").toInt()
                }

                it.width = label.length * playheadTimestampCharacterWidth
            }

            viewBinding.pcoPlayheadTimestampTextview.text = label
        }
    }

    private fun updateSubtitleVisibilityForText() {
        val isMissingSubtitle = viewBinding.textviewPlayerControlsSubtitle.text.isNullOrEmpty()
        // This only ever hides the subtitle. Making it visible again is left to other code.
        if (isMissingSubtitle) {
            viewBinding.textviewPlayerControlsSubtitle.visibility = View.GONE
        }
    }

    private fun updateTimeBarAndMoreToWatchButtonPadding() {
        viewBinding.buttonMoreToWatch?.apply {
            // Padding is computed now only if layout is complete. Otherwise it waits for the next
            // layout pass.
            if (isLaidOut && !isLayoutRequested) {
                // Zero heights mean the views are not measured or are gone, so no padding is sent.
                if (viewBinding.buttonMoreToWatch.height > 0 && viewBinding.bottomBar.height > 0) {
                    nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarAndMoreToWatchPadding())
                }
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself so the padding is sent once, not on every
                        // later layout.
                        v.removeOnLayoutChangeListener(this)
                        if (viewBinding.buttonMoreToWatch.height > 0 && viewBinding.bottomBar.height > 0) {
                            nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarAndMoreToWatchPadding())
                        }
                    }
                })
            }
        }
    }

    private fun updateTimeBarPadding() {
        viewBinding.playerControlsTimebar.apply {
            if (isLaidOut && !isLayoutRequested) {
                if (viewBinding.playerControlsTimebar.height > 0 && viewBinding.bottomBar.height > 0) {
                    nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarPadding())
                }
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        if (viewBinding.playerControlsTimebar.height > 0 && viewBinding.bottomBar.height > 0) {
                            nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarPadding())
                        }
                    }
                })
            }
        }
    }
}
