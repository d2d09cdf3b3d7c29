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

    companion object {
        private val LOG_TAG = PlayerControlsView::class.java.simpleName
    }

    private lateinit var viewBinding: PsdkBeamPcoViewBinding

    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null
    private var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? = null
    private lateinit var focusRequestIgnoreOverlayList: List<String>
    private lateinit var absCoordinates: IntArray
    private var timebarAdMarkerPlaceholderViews: List<View>? = null
    private var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null
    private var timebarScrubPlaceHolderView: View? = null
    private var timebarPlayheadPositionPlaceHolderView: View? = null


    private var focusedOverlayId: String? = null
    private var previousFocusedOverlayId: String? = null
    private var isTVAccessibilityEnabled: Boolean = false
    private var isFastForwardButtonEnabled: Boolean = false

    private var ffwdOrRwdAnnouncement: String? = null

    @Suppress("unused")
    fun getScrubberCoordinates(): Point {
        // Unlike the layout helpers, this cast is unchecked and throws if the timebar is not a
        // coordinates provider.
        return (viewBinding.playerControlsTimebar as TimeBarViewCoordinatesProvider).scrubberPointInWindow
    }

    private fun clearPlaceholderAdMarkerViews() {
        timebarAdMarkerPlaceholderViews?.forEach { view ->
            removeView(view)
        }
        // Cleared so later layout passes do not position views that were already removed.
        timebarAdMarkerPlaceholderViews = null
    }

    private fun clearPlaceholderEmptyAdMarkerViews() {
        timebarEmptyAdMarkerPlaceholderViews?.forEach { view ->
            removeView(view)
        }
        timebarEmptyAdMarkerPlaceholderViews = null
    }

    private fun clearTimebarPlayheadPositionPlaceHolderView() {
        timebarPlayheadPositionPlaceHolderView?.let { removeView(it) }
        timebarPlayheadPositionPlaceHolderView = null
    }

    private fun layoutPlaceholderAdMarkerViews() {
        val adMarkerRectsInTimeBar =
            (viewBinding.playerControlsTimebar as? TimeBarViewCoordinatesProvider)?.adMarkerRectsInTimeBar
                ?: return

        val placeholderAdMarkerViews = timebarAdMarkerPlaceholderViews
            ?: return

        // Markers pair with placeholders by index, so the counts must match. On a mismatch nothing
        // is laid out, and the placeholders keep their previous bounds.
        if (adMarkerRectsInTimeBar.size != placeholderAdMarkerViews.size) {
            PLogger.w(LOG_TAG,
                "Cannot configure placeholder ad-marker views." +
                    "There are ${adMarkerRectsInTimeBar.size} ad markers " +
                    "and ${placeholderAdMarkerViews.size} placeholders.")
            return
        }

        for (i in adMarkerRectsInTimeBar.indices) {
            val markerRectInTimeBar = adMarkerRectsInTimeBar[i]
            val markerView = placeholderAdMarkerViews[i]
            // Marker rects are relative to the timebar, so they are shifted by the timebar's
            // position in this layout. For example, a timebar at left 40 and a marker at 100..104
            // gives 140..144.
            val left: Int = viewBinding.playerControlsTimebar.left
            val top: Int = viewBinding.playerControlsTimebar.top
            markerView.layout(
                left + markerRectInTimeBar.left,
                top + markerRectInTimeBar.top,
                left + markerRectInTimeBar.right,
                top + markerRectInTimeBar.bottom
            )
        }
    }

    private fun layoutPlaceholderEmptyAdMarkerViews() {
        timebarEmptyAdMarkerPlaceholderViews?.forEach { view ->
            val left: Int = viewBinding.playerControlsTimebar.left
            val top: Int = viewBinding.playerControlsTimebar.top
            // Empty markers have no rect, so each one gets a 1x1 px box at the timebar's top-left
            // corner.
            view.layout(left, top, left + 1, top + 1)
        }
    }

    private fun layoutPlaceholderScrubView() {
        val scrubbedRect =
            (viewBinding.playerControlsTimebar as? TimeBarViewCoordinatesProvider)?.scrubberRectInWindow
                ?: return
        // The scrubber rect is in window coordinates. Subtracting this view's window position from
        // absCoordinates makes it local, e.g. 340 - 40 = 300. absCoordinates must be set before
        // this runs.
        val boundsXStart = scrubbedRect.left - absCoordinates[0]
        val boundsYStart = scrubbedRect.top - absCoordinates[1]
        val boundsWidth = scrubbedRect.right - scrubbedRect.left
        val boundsHeight = scrubbedRect.bottom - scrubbedRect.top
        timebarScrubPlaceHolderView?.layout(
            boundsXStart,
            boundsYStart,
            boundsXStart + boundsWidth,
            boundsYStart + boundsHeight
        )
    }

    private fun getLiveBadgeBackground(badgeColor: Int): Drawable? {
        val drawable = context.getDrawable(R.drawable.psdk_beam_pco_live_label_bg)
        if (drawable is GradientDrawable) {
            drawable.setColor(badgeColor)
        }
        return drawable
    }

    private fun getLiveBadgeBackgroundColor(atLiveEdge: Boolean): Int {
        return if (atLiveEdge) {
            context.getColor(R.color.psdk_beam_pco_label_live_background_color)
        } else {
            context.getColor(R.color.psdk_beam_pco_label_not_live_background_color)
        }
    }

    /**
     * A missing binding or a null isPlaying value counts as paused.
     */
    private fun isPlaybackPaused(): Boolean = coreControlsDataBinding
        ?.isPlaying()?.value != true

    /**
     * Integer division truncates, so 7 gives 3.
     */
    private fun Int.centerDelta() = this / 2

    /**
     * The result is rounded. For example, 16 dp at density 2.75 gives 44 px.
     */
    private fun Int.dpToPx() = (
        toFloat() * context.resources.displayMetrics.density).roundToInt()

    private fun getDrawableWithBounds(drawableRes: Int, sizeRes: Int): Drawable? {
        return context.getDrawable(drawableRes)?.let { drawable ->
            val drawableSize = resources.getDimensionPixelSize(sizeRes)
            // The bounds are square, using the dimension for both sides. The result is null when
            // the drawable cannot be loaded.
            drawable.setBounds(0, 0, drawableSize, drawableSize)
            drawable
        }
    }

    private fun getTimeBarPadding(): Int {
        val defaultMargin: Int = 0

        // Falls back to 0 when the layout params carry no margins.
        val infoMargin: Int = (viewBinding.bottomBar.layoutParams
            as? ViewGroup.MarginLayoutParams)
            ?.bottomMargin ?: defaultMargin

        // This is 0 before the timebar has been laid out.
        val timeBarMargin: Int = viewBinding.playerControlsTimebar.height

        return infoMargin + timeBarMargin
    }

    private fun getTimeBarAndMoreToWatchPadding(): Int {

        val defaultMargin: Int = 0

        // The button may be absent from the layout, in which case it adds 0. For example, height
        // 48 plus margin 16 adds 64.
        val moreToWatchMargin: Int = viewBinding.buttonMoreToWatch
            ?.let {
                val mWtMargin = (it.layoutParams
                    as? ViewGroup.MarginLayoutParams)
                    ?.bottomMargin ?: defaultMargin

                val mWtHeight = it.height

                return@let mWtHeight + mWtMargin
            }
            ?: defaultMargin


        val timeBarMargin: Int = getTimeBarPadding()

        return moreToWatchMargin + timeBarMargin
    }

    private fun focusOnDefaultView() {
        if (visibility != VISIBLE) return

        // No focus is requested while the current or previous overlay is in the ignore list. A
        // null ID is checked like any other value.
        if (focusRequestIgnoreOverlayList.contains(focusedOverlayId) ||
            previousFocusedOverlayId.let { focusRequestIgnoreOverlayList.contains(it) }
        ) return

        // With TV accessibility on, the accessibility buttons handle focus, so the timebar is not
        // focused.
        if (viewBinding.playerControlsTimebar.visibility == VISIBLE && !isTVAccessibilityEnabled) {
            requestFocusIfTV(viewBinding.playerControlsTimebar)
        }
    }

    private fun maybeBind(viewActionDelegate: CoreControlsContract.ViewActionDelegate?) {
        viewBinding.buttonPlayerControlsPlayPause?.setOnClickListener {
            viewActionDelegate?.togglePlaybackAction()
        }
        if (context.isTelevision()) {
            // Lets the background flip in right-to-left layouts.
            viewBinding.buttonPlayerControlsTrackControls.background.isAutoMirrored = true
        }

        viewBinding.buttonPlayerControlsJumpFwd?.setOnClickListener { view ->
            viewActionDelegate?.skipForwardAction(view)
        }

        viewBinding.buttonPlayerControlsJumpRwd?.setOnClickListener {
            viewActionDelegate?.skipRewindAction()
        }

        viewBinding.playerControlsTimebar.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // The previous ID must be saved before the current one is overwritten. IDs are
                // stored as the view's numeric ID in string form.
                previousFocusedOverlayId = focusedOverlayId
                focusedOverlayId = view.id.toString()
            }
            viewActionDelegate?.timeBarFocusChangeAction(hasFocus)
        }

        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.setOnClickListener {
            viewActionDelegate?.togglePlaybackAction()
        }
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.setOnFocusChangeListener { view, hasFocus ->
            if (isTVAccessibilityEnabled) {
                if (hasFocus) {
                    previousFocusedOverlayId = focusedOverlayId
                    focusedOverlayId = view.id.toString()
                }
                viewActionDelegate?.playPauseButtonFocusChangeAction(hasFocus)
            }
        }

        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.setOnClickListener { view ->
            viewActionDelegate?.skipForwardAction(view)
        }
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.setOnClickListener {
            viewActionDelegate?.skipRewindAction()
        }
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.setOnClickListener { view ->
            viewActionDelegate?.fastForwardHoldInteractionAction(view.tag as? Boolean?)
        }
        viewBinding.buttonAccessibilityPlayerControlsRwd?.setOnClickListener { view ->
            viewActionDelegate?.rewindHoldInteractionAction(view.tag as? Boolean?)
        }
    }

}
