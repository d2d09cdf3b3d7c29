/*
 * An ImageView that serves as the closed-caption toggle. initClosedCaptionControls routes clicks
 * to the action delegate and observes the two LiveData flags, mapping them onto the view's
 * selected state and visibility. Both observers are registered against a lifecycle owner private
 * to this view, which is started when the view attaches to a window and stopped when it detaches.
 * removeObservers drops both observers from that owner.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlClosedCaptionContract

class PlayerControlClosedCaptionButton @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ImageView(context, attr, defStyleAttr),
    PlayerControlClosedCaptionContract.View {
    /**
     * Set to the bindings last passed to bindData.
     */
    private var dataBinding: PlayerControlClosedCaptionContract.DataBindings? = null

    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()

    private fun bindData(dataBindings: PlayerControlClosedCaptionContract.DataBindings) {
        dataBinding = dataBindings.apply {
            isCaptionButtonSelected.observe(viewLifecycleOwner) { isSelected = it }
            isCaptionButtonVisibility.observe(viewLifecycleOwner) {
                // GONE rather than INVISIBLE, so a hidden button takes no layout space.
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    private fun bindViewAction(viewDelegate: PlayerControlClosedCaptionContract.ViewActionDelegate) {
        setOnClickListener { viewDelegate.captionButtonAction() }
    }

    override fun initClosedCaptionControls(
        viewDelegate: PlayerControlClosedCaptionContract.ViewActionDelegate,
        dataBinding: PlayerControlClosedCaptionContract.DataBindings
    ) {
        // The click listener is set before the observers are attached.
        bindViewAction(viewDelegate)
        bindData(dataBinding)
    }

    /**
     * Removes every observer tied to this view's owner on the given bindings, not only the ones
     * added here.
     */
    override fun removeObservers(dataBinding: PlayerControlClosedCaptionContract.DataBindings) {
        dataBinding.apply {
            isCaptionButtonSelected.removeObservers(viewLifecycleOwner)
            isCaptionButtonVisibility.removeObservers(viewLifecycleOwner)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }
}
