/*
 * Builds a multiview overlay as a ConstraintLayout of FeedBoxView children, each sized and placed
 * at absolute x/y, and steers D-pad focus among them. initMultiviewOverlayView must run before
 * anything else, because it fills the lateinit delegates and bindings, builds an extra
 * focus-target view and only then starts observing the bindings through viewLifecycleOwner. Each
 * new feed-box list rebuilds every child and rewires its focus neighbors. The selected box's
 * generated view id is shared state: it decides where focus lands when focus enters the overlay or
 * reaches the extra target view. Layout size changes are passed on to the action delegate.
 */
package com.ralranex.player.overlay.beam.multiview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.ui.Size
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.multiview.databinding.PsdkBeamMvoViewBinding
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxData
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxView
import com.ralranex.player.overlay.beam.multiview.feedbox.Target

internal class MultiviewOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), MultiviewOverlayContract.View {

    private lateinit var actionDelegate: MultiviewOverlayContract.ViewActionDelegate
    private lateinit var feedBoxActionDelegate: MultiviewOverlayContract.FeedBoxViewActionDelegate
    private lateinit var dataBindings: MultiviewOverlayContract.DataBindings
    private lateinit var feedBoxDataBindings: MultiviewOverlayContract.FeedBoxDataBindings
    private lateinit var contentDiscoveryFocusTargetView: View
    private lateinit var mvoStylingOverrides: StylingOverrides

    /**
     * Holds the generated id of the selected FeedBoxView; 0 means no selection, since
     * View.generateViewId never returns 0.
     */
    private var selectedFeedBoxViewId: Int = 0

    init {
        // Attaches the inflated layout to this view, but the first setupUi call removes those
        // children again along with everything else.
        PsdkBeamMvoViewBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun initMultiviewOverlayView(
        actionDelegate: MultiviewOverlayContract.ViewActionDelegate,
        feedBoxActionDelegate: MultiviewOverlayContract.FeedBoxViewActionDelegate,
        dataBindings: MultiviewOverlayContract.DataBindings,
        feedBoxDataBindings: MultiviewOverlayContract.FeedBoxDataBindings,
        stylingOverrides: StylingOverrides,
    ) {
        this.actionDelegate = actionDelegate
        this.feedBoxActionDelegate = feedBoxActionDelegate
        this.dataBindings = dataBindings
        this.feedBoxDataBindings = feedBoxDataBindings
        mvoStylingOverrides = stylingOverrides
        // The focus target must exist before toggleDummyView touches it, and observers start last
        // because their callbacks read every field set above.
        contentDiscoveryFocusTargetView = createContentDiscoveryFocusTargetView(actionDelegate)
        toggleDummyView(enabled = true)
        setupOnLayoutChangeListener()
        observeDataBindings()
    }

    /**
     * Focus entering the overlay goes back to the selected box. The default search runs only when
     * nothing is selected or that id has no view; a false result from the box is returned as is.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val originView = if (selectedFeedBoxViewId != 0) {
            findViewById<FeedBoxView>(selectedFeedBoxViewId)
        } else {
            null
        }
        return originView?.requestFocus(direction, previouslyFocusedRect)
            ?: super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    private fun setupOnLayoutChangeListener() {
        // Position-only moves are ignored; e.g. bounds shifting from 0..1920 to 100..2020 keep
        // width 1920 and send nothing.
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val width = right - left
            val height = bottom - top
            // Only report actual size changes.
            if (width == oldRight - oldLeft && height == oldBottom - oldTop) {
                return@addOnLayoutChangeListener
            }
            actionDelegate.onParentViewSizeChanged(Size(width, height))
        }
    }

    private fun observeDataBindings() {
        dataBindings.feedBoxesData.observe(viewLifecycleOwner) { setupUi(it) }
        // Maps the selected content id to its box through the tag set at creation, and re-arms the
        // focus target if an earlier focus handoff disabled it.
        dataBindings.selectedFeedBoxContentId.observe(viewLifecycleOwner) { contentId: String ->
            this.selectedFeedBoxViewId = findViewWithTag<FeedBoxView>(contentId).id
            if (!isDummyViewEnabled()) {
                toggleDummyView(enabled = true)
            }
        }
    }

    /**
     * Rebuilds from scratch and re-adds the single shared focus target. Boxes are all created
     * before any focus wiring, because wiring looks up neighbor boxes by tag. The first entry's
     * box then becomes selected and takes focus; with an empty list the previous selection id is
     * left untouched.
     */
    private fun setupUi(feedBoxData: List<FeedBoxData>) {
        removeAllViews()
        addView(contentDiscoveryFocusTargetView)
        feedBoxData.forEach { createFeedBoxViewFromFeedBoxData(it) }
        feedBoxData.forEach { updateFeedBoxViewFocusTargets(it) }
        feedBoxData
            .firstOrNull()
            ?.multiviewMetadata
            ?.metadata
            ?.id
            ?.let { findViewWithTag<FeedBoxView?>(it) }
            ?.run {
                selectedFeedBoxViewId = this.id
                this.requestFocus()
            }
    }

    private fun createContentDiscoveryFocusTargetView(
        actionDelegate: MultiviewOverlayContract.ViewActionDelegate
    ): View {
        return View(context).apply {
            id = contentDiscoveryFocusTargetId
            val contentDiscoveryFocusTarget = this
            // Runs on both gain and loss of focus, pointing all four neighbors at the current
            // selection so any move away lands on the selected box.
            setOnFocusChangeListener { _, hasFocus ->
                contentDiscoveryFocusTarget.nextFocusUpId = selectedFeedBoxViewId
                contentDiscoveryFocusTarget.nextFocusDownId = selectedFeedBoxViewId
                contentDiscoveryFocusTarget.nextFocusRightId = selectedFeedBoxViewId
                contentDiscoveryFocusTarget.nextFocusLeftId = selectedFeedBoxViewId
                if (hasFocus) {
                    // On gaining focus, the target passes focus on to the selected box and
                    // disables itself, so it cannot take focus again until a new selection
                    // re-enables it.
                    this@MultiviewOverlayView.findViewById<FeedBoxView>(selectedFeedBoxViewId)?.run {
                        requestFocusWithoutTriggeringAccessibilityReadout(this)
                    }
                    toggleDummyView(enabled = false)
                    actionDelegate.onContentDiscoveryFocusTargetSelected()
                }
            }
        }
    }

    private fun createFeedBoxViewFromFeedBoxData(feedBoxData: FeedBoxData) {
        val multiviewMetadata = feedBoxData.multiviewMetadata
        val feedBoxView = FeedBoxView(
            context,
            metadata = multiviewMetadata,
            viewActionDelegate = feedBoxActionDelegate,
            dataBindings = feedBoxDataBindings,
            viewLifecycleOwner = viewLifecycleOwner,
        )
        feedBoxView.applyStylingOverrides(mvoStylingOverrides)
        // Ids are generated anew on every rebuild, so stored ids are only valid for the current
        // set of children.
        feedBoxView.id = View.generateViewId()
        // The content id in the tag is the key used by every findViewWithTag lookup in this class.
        feedBoxView.tag = feedBoxData.multiviewMetadata.metadata.id
        feedBoxView.contentDescription = feedBoxData.contentDescription
        addView(feedBoxView)
        // Set up layout params after the view is added to the parent.
        feedBoxView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = feedBoxData.width
            height = feedBoxData.height
        }
        // Apply x and y position.
        feedBoxView.x = feedBoxData.position.x.toFloat()
        feedBoxView.y = feedBoxData.position.y.toFloat()
    }

    /**
     * Maps a neighbor description to a view id. A missing feed box, an unknown target or none
     * falls back to the box's own id, so pressing that direction keeps focus in place.
     */
    private fun getFocusTargetId(target: Target, selfViewId: Int): Int =
        when (target) {
            is Target.FeedBox -> findViewWithTag<FeedBoxView?>(target.contentId)?.id ?: selfViewId
            is Target.ContentDiscovery -> contentDiscoveryFocusTargetId
            Target.Unknown -> selfViewId
            is Target.None -> selfViewId
        }

    private fun requestFocusWithoutTriggeringAccessibilityReadout(view: View) {
        // View.requestFocus triggers the accessibility event TYPE_VIEW_FOCUSED.
        // Accessibility is temporarily disabled for the view while requesting focus
        // so that no focus event is announced.
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        view.requestFocus()
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * True only when all three flags are on; toggleDummyView always sets them together.
     */
    private fun isDummyViewEnabled(): Boolean =
        contentDiscoveryFocusTargetView.isEnabled &&
            contentDiscoveryFocusTargetView.isFocusable &&
            contentDiscoveryFocusTargetView.isFocusableInTouchMode

    private fun toggleDummyView(enabled: Boolean) {
        contentDiscoveryFocusTargetView.isFocusable = enabled
        contentDiscoveryFocusTargetView.isEnabled = enabled
        contentDiscoveryFocusTargetView.isFocusableInTouchMode = enabled
    }

    private fun updateFeedBoxViewFocusTargets(feedBoxData: FeedBoxData) {
        // Boxes are found by content id; data without a matching box is skipped.
        val destinationFocusView = findViewWithTag<FeedBoxView?>(
            feedBoxData.multiviewMetadata.metadata.id,
        ) ?: return

        destinationFocusView.nextFocusUpId = getFocusTargetId(feedBoxData.focusTargets.up, destinationFocusView.id)
        destinationFocusView.nextFocusRightId = getFocusTargetId(feedBoxData.focusTargets.right, destinationFocusView.id)
        destinationFocusView.nextFocusDownId = getFocusTargetId(feedBoxData.focusTargets.down, destinationFocusView.id)
        destinationFocusView.nextFocusLeftId = getFocusTargetId(feedBoxData.focusTargets.left, destinationFocusView.id)
    }

    private companion object {
        /**
         * Created once and shared by every instance, so the focus target keeps the same id across
         * rebuilds.
         */
        val contentDiscoveryFocusTargetId = View.generateViewId()
    }
}
