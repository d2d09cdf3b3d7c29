/*
 * Shows a preview thumbnail card that follows the playback scrubber, with an optional overlay
 * image and a timestamp label. initThumbnailOverlayView subscribes the private apply methods to
 * the observable bindings under viewLifecycleOwner, so each new bitmap, position, visibility or
 * margin value is pushed straight into the inflated views. Position updates turn the scrubber's
 * window coordinates into guideline offsets and read bottomMargin, which the margin binding can
 * overwrite. onMeasure reports image width changes to the lateinit delegate, so initialization
 * must come before a measure pass that changes that width.
 */
package com.ralranex.player.overlay.beam.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.ralranex.player.overlay.beam.thumbnail.databinding.PsdkBeamPtoViewBinding

internal class ThumbnailOverlayView(
    context: Context,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : FrameLayout(context),
    ThumbnailOverlayContract.View {

    private val binding: PsdkBeamPtoViewBinding = PsdkBeamPtoViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Saved from the inflated layout so that showing the preview again can restore the elevation
     * that hiding set to zero.
     */
    private val originalCardElevation = binding.playerThumbnailCardview.cardElevation
    /**
     * Starts from the dimension resource, truncated to whole pixels, and is replaced by each
     * thumbnailMargin value once observed.
     */
    private var bottomMargin = context.resources.getDimension(R.dimen.psdk_beam_pto_thumbnail_bottom_margin)
        .toInt()
    private lateinit var viewActionDelegate: ThumbnailOverlayContract.ViewActionDelegate
    private var dataBindings: ThumbnailOverlayContract.DataBindings? = null
    /**
     * Reused as the output buffer of getLocationInWindow, so no array is allocated per position
     * update.
     */
    private var currentCardPositionInWindow = intArrayOf(0, 0)
    private var currentImageBitmap: Bitmap? = null

    private fun applyThumbnailBitmap(thumbnailBitmap: Bitmap?) {
        // A null bitmap compares as null size, so null to null or 160x90 to 160x90 skips relayout,
        // while null to a bitmap or a size change forces one.
        val notifyImageSizeChanged =
            currentImageBitmap?.height != thumbnailBitmap?.height || currentImageBitmap?.width != thumbnailBitmap?.width
        currentImageBitmap = thumbnailBitmap

        binding.playerThumbnailImageview.setImageBitmap(thumbnailBitmap)
        if (notifyImageSizeChanged) {
            requestLayout()
        }
    }

    private fun applyOverlayBitmap(overlayBitmap: Bitmap?) {
        // The overlay view is nullable in the binding; when it is absent the update is skipped.
        binding.playerThumbnailOverlayImageview?.setImageBitmap(overlayBitmap)
    }

    private fun applyTimestampVisibility(isVisible: Boolean) {
        binding.playerThumbnailTimestampTextview.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyThumbnailPosition(thumbnailPositionData: ThumbnailOverlayContract.ThumbnailPositionData) {
        // Guidelines are moved first; the requestLayout below makes the new offsets and text take
        // effect.
        updatePosition(thumbnailPositionData.scrubberPositionInWindow)

        binding.playerThumbnailTimestampTextview.text = thumbnailPositionData.playbackPositionTimestamp
        requestLayout()
    }

    private fun applyPreviewVisibility(isVisible: Boolean) {
        val viewVisibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val cardViewElevation = if (isVisible) {
            originalCardElevation
        } else {
            CARD_ELEVATION_WHEN_GONE
        }
        // Width 0 hands sizing back to the card's constraints, while WRAP_CONTENT lets the card
        // collapse to the timestamp while the image is gone.
        val cardViewWidth = if (isVisible) {
            USE_CONSTRAINT_PERCENT_WIDTH
        } else {
            LayoutParams.WRAP_CONTENT
        }

        binding.playerThumbnailImageview.visibility = viewVisibility
        binding.playerThumbnailOverlayImageview?.visibility = viewVisibility
        binding.playerThumbnailCardview.cardElevation = cardViewElevation
        with(binding.playerThumbnailCardview.layoutParams as ConstraintLayout.LayoutParams) {
            width = cardViewWidth
            // Assigning the params back is what makes the card pick up the changed width.
            binding.playerThumbnailCardview.layoutParams = this
        }
    }

    private fun updatePosition(scrubberPositionInWindow: Point) {
        getLocationInWindow(currentCardPositionInWindow)
        // Both offsets are converted from window coordinates into this view's own coordinates.
        val mScubberCenterX = scrubberPositionInWindow.x - currentCardPositionInWindow[0]
        // Places the horizontal guideline bottomMargin pixels above the scrubber's y position.
        val horizontalGuidelineBegin = scrubberPositionInWindow.y - currentCardPositionInWindow[1] - bottomMargin
        val playerThumbnailCardViewLayoutParams =
            binding.playerThumbnailCardview.layoutParams as ConstraintLayout.LayoutParams
        // Floored at 0 so coerceIn always gets a valid range. With a view 1000 wide, card 200 and
        // marginStart 10, max is 780; a scrubber at local x 950 gives 840, clamped to 780, and one
        // at 50 gives -60, clamped to 0.
        val max =
            (measuredWidth - (binding.playerThumbnailCardview.measuredWidth + playerThumbnailCardViewLayoutParams.marginStart * 2)).let {
                if (it < 0) 0 else it
            }
        // Keep the card centered on the scrubber without leaving the view's bounds
        val verticalGuidelineBegin = (mScubberCenterX - binding.playerThumbnailCardview.measuredWidth / 2
            - playerThumbnailCardViewLayoutParams.marginStart).coerceIn(
            0..max
        )

        binding.playerThumbnailHorizontalGuideline
            .setGuidelineBegin(horizontalGuidelineBegin)
        binding.playerThumbnailVerticalGuideline
            .setGuidelineBegin(verticalGuidelineBegin)
    }

    override fun initThumbnailOverlayView(
        dataBindings: ThumbnailOverlayContract.DataBindings,
        viewActionDelegate: ThumbnailOverlayContract.ViewActionDelegate
    ) {
        dataBindings.apply {
            // Each emission calls the matching apply method on this view for as long as the owner
            // delivers updates.
            thumbnailBitmap.observe(viewLifecycleOwner, this@ThumbnailOverlayView::applyThumbnailBitmap)
            thumbnailOverlayBitmap.observe(viewLifecycleOwner, this@ThumbnailOverlayView::applyOverlayBitmap)
            playheadTimestampVisibility
                .observe(viewLifecycleOwner, this@ThumbnailOverlayView::applyTimestampVisibility)
            thumbnailPositionData.observe(viewLifecycleOwner, this@ThumbnailOverlayView::applyThumbnailPosition)
            shouldShowPreviewThumbnail.observe(viewLifecycleOwner, this@ThumbnailOverlayView::applyPreviewVisibility)
            thumbnailMargin.observe(viewLifecycleOwner) { bottomMargin = it }
        }

        this.dataBindings = dataBindings
        // Stored after subscribing; onMeasure relies on this delegate being set.
        this.viewActionDelegate = viewActionDelegate
    }

    /**
     * Unsubscribes all six bindings from the lifecycle owner, using the bindings passed in rather
     * than the stored field.
     */
    override fun removeObservers(dataBindings: ThumbnailOverlayContract.DataBindings) {
        dataBindings.apply {
            thumbnailBitmap.removeObservers(viewLifecycleOwner)
            thumbnailOverlayBitmap.removeObservers(viewLifecycleOwner)
            thumbnailPositionData.removeObservers(viewLifecycleOwner)
            shouldShowPreviewThumbnail.removeObservers(viewLifecycleOwner)
            playheadTimestampVisibility.removeObservers(viewLifecycleOwner)
            thumbnailMargin.removeObservers(viewLifecycleOwner)
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the owner every observer was registered under.
        viewLifecycleOwner.stop()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Captured before measuring so the delegate hears only about real width changes, such as
        // after toggling preview visibility.
        val oldImageWidth = binding.playerThumbnailImageview.measuredWidth
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (oldImageWidth != binding.playerThumbnailImageview.measuredWidth) {
            viewActionDelegate.thumbnailContainerWidthChangeAction(binding.playerThumbnailImageview.measuredWidth)
        }
    }

    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        // Only the timestamp label is styled, taking the progress bar element text style.
        binding.playerThumbnailTimestampTextview.applyStylingOverrides(stylingOverrides.progressBarElementTextStyle)
    }

    companion object {
        const val CARD_ELEVATION_WHEN_GONE = 0f
        const val USE_CONSTRAINT_PERCENT_WIDTH = 0
    }
}
