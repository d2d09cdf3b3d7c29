/*
 * Declares a ConstraintLayout that acts as the view for five controls contracts at once, drawing
 * on the supplied view binding and keeping its own state for action delegates, more-to-watch
 * button visibility, playhead timestamp width and the focused overlay.
 */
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
    /**
     * Other code can read this delegate, but only this class can assign it.
     */
    var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? = null
        private set

    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null

    private var isMoreToWatchButtonVisible: Boolean = false

    /**
     * Starts at zero until this view sets a width.
     */
    private var playheadTimestampCharacterWidth: Int = 0

    /**
     * Null until an overlay id is stored.
     */
    private var focusedOverlayId: String? = null
}
