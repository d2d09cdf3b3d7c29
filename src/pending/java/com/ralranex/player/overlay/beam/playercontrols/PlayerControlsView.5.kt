/*
 * Holds the accessibility and button state of the player controls view: delegates and metadata
 * bindings stored on bind, a playhead placeholder view, an announcement string, and flags for
 * rewind, fast-forward and more-to-watch. An ImageView extension toggles a button's enabled look
 * through its drawable state alone.
 */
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

    private var isMoreToWatchButtonVisible = false

    /**
     * This changes only the drawable state, not isEnabled, so the view still receives clicks. An
     * empty state array shows the default look.
     */
    private fun ImageView.setVisuallyEnabled(enabledState: Boolean) {
        // Passing true merges these states into the view's own drawable state instead of replacing
        // it, so states such as focused or pressed still apply.
        setImageState(when (enabledState) {
            true -> intArrayOf(R.attr.state_enabled)
            false -> intArrayOf()
        }, true)
    }
}
