package com.ralranex.player.overlay.beam.watermark

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.utils.ResourcesWrapper
import com.ralranex.player.overlay.beam.watermark.databinding.PsdkBeamWmoViewBinding
import com.ralranex.player.overlay.beam.watermark.model.WatermarkImageState

/**
 * The Watermark overlay is used for displaying a watermark image.
 *
 * @param id                  The unique identifier for this overlay.
 * @param resourcesWrapper    The [ResourcesWrapper] for the current context.
 * @param viewLifecycleOwner  The lifecycle owner for the view.
 */
@SuppressLint("ViewConstructor")
internal class WatermarkOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val id: String,
    private val resourcesWrapper: ResourcesWrapper = ResourcesWrapper(context),
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : FrameLayout(context, attrs, defStyleAttr), WatermarkOverlayContract.View {

    private lateinit var dataBindings: WatermarkOverlayContract.DataBindings
    /**
     * Passing this as the parent attaches the inflated layout during construction, before init is
     * called.
     */
    private val viewBinding = PsdkBeamWmoViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Initialize the view with the given [WatermarkOverlayContract.DataBindings].
     *
     * @hide
     */
    override fun init(dataBindings: WatermarkOverlayContract.DataBindings) {
        this.dataBindings = dataBindings
        // Each call adds another observer, so calling init twice would handle every state update
        // twice.
        observeWatermarkImageState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Watermark updates are delivered through this owner, so they follow the view being
        // attached to and detached from a window.
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    /**
     * Removes any observations from the given [WatermarkOverlayContract.DataBindings].
     */
    override fun removeObservers(dataBindings: WatermarkOverlayContract.DataBindings) {
        // Acts on the bindings passed here, not the stored ones. Pass the same instance given to
        // init to drop its observer.
        dataBindings.watermarkImageState.removeObservers(viewLifecycleOwner)
    }

    private fun observeWatermarkImageState() {
        dataBindings.watermarkImageState.observe(viewLifecycleOwner) { onWatermarkImageState(it) }
    }

    private fun onWatermarkImageState(state: WatermarkImageState) {
        when (state) {
            // A null drawable empties the view instead of keeping the last bitmap.
            WatermarkImageState.Clear -> viewBinding.watermarkImageView.setImageDrawable(null)
            is WatermarkImageState.Loaded -> {
                viewBinding.watermarkImageView.setImageBitmap(state.bitmap)
            }
        }
    }
}
