/*
 * Declares the state of the controls view. It holds the layout binding, the core data bindings,
 * the non-playback action delegate, placeholder views for timebar ad markers, scrub and playhead
 * positions, the current and previous focused overlay ids, and accessibility and fast-forward
 * flags. The constructor takes only a context, so the view is built in code rather than inflated
 * from XML attributes.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.TimeBarViewCoordinatesProvider
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import kotlin.math.roundToInt

/**
 * Single view behind the core, non-playback, timebar, metadata and container contracts.
 * Placeholder views here mirror timebar geometry so they can be positioned in this layout's
 * coordinate space.
 */
class PlayerControlsView @JvmOverloads constructor(
    context: Context,
) : ConstraintLayout(context),
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    MediaMetadataContract.View,
    ControlsContainerContract.View {
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException, as do
     * reads of the other lateinit fields below.
     */
    private lateinit var viewBinding: PsdkBeamPcoViewBinding

    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null

    private var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? = null

    private lateinit var focusRequestIgnoreOverlayList: List<String>

    private lateinit var absCoordinates: IntArray

    /**
     * These nullable lists keep "not created yet" (null) apart from "created but empty".
     */
    private var timebarAdMarkerPlaceholderViews: List<View>? = null

    private var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null

    private var timebarScrubPlaceHolderView: View? = null

    private var timebarPlayheadPositionPlaceHolderView: View? = null


    private var focusedOverlayId: String? = null

    private var previousFocusedOverlayId: String? = null

    /**
     * Both flags start false until the view sets them.
     */
    private var isTVAccessibilityEnabled: Boolean = false

    private var isFastForwardButtonEnabled: Boolean = false

    private var ffwdOrRwdAnnouncement: String? = null
}
