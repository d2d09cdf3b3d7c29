/*
 * Builds the spoken descriptions of the transport buttons for accessibility. Each label is read
 * from resources, adjusted by its button's enabled flag, and attached with its position in the
 * row. The play/pause label switches between play and pause and gains its index only when the skip
 * buttons are visible. Placeholder view lists, the jump-button accessibility delegates and the
 * stored bindings are kept as state.
 */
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
    /**
     * Null until the first set of ad-marker placeholders is created.
     */
    private var timebarAdMarkerPlaceholderViews: List<View>? = null

    private var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null

    private var timebarScrubPlaceHolderView: View? = null

    /**
     * Two separate delegate instances, one per jump direction, so the forward and backward buttons
     * never share one.
     */
    private val jumpForwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()

    private val jumpBackwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()

    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null

    private var timebarDataBindings: TimebarContract.DataBindings? = null

    /**
     * With this view as parent and attachToParent true, the inflated views become its children
     * during construction, before any bind call can reach them.
     */
    private val viewBinding: PsdkBeamPcoViewBinding = PsdkBeamPcoViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var isTVAccessibilityEnabled: Boolean = false

    /**
     * Each flag tells whether its button can act now. All four descriptions are built first and
     * then attached, each only to buttons present in the inflated layout.
     */
    private fun setupAccessibilityButtonIndexReadOutWithNoAction(
        isSkipForwardButtonEnabled: Boolean,
        isSkipBackwardButtonEnabled: Boolean,
        isFastForwardButtonEnabled: Boolean,
        isRewindButtonEnabled: Boolean,
    ) {

        // Each label is the plain resource string passed through addNoActionAvailableIfRequired
        // with its button's enabled flag.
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
        // A layout without this button yields null, and the safe call skips it without error.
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

    /**
     * The label names the action a press would take: playing gives the pause label, paused gives
     * the play label. For example, isPlaying true with the skip buttons visible yields the pause
     * label with index 3 of 5, while with the skip buttons hidden it stays the plain pause label.
     */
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

            // The description is assigned on every call, so an index from an earlier state is
            // always overwritten.
            it.contentDescription = playPauseButtonIndexText
        }
    }
}
