/*
 * Shows the in-app picture-in-picture control as an image button. Its clicks go to each
 * ViewActionDelegate passed to initInAppPipControls. A lifecycle owner held by the view is started
 * when the view attaches to a window and stopped when it detaches.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.veltavo.player.ui.common.accessibility.ContentDescriptionChangedSuppressingDelegate
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlInAppPipContract

class PlayerControlInAppPipButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), PlayerControlInAppPipContract.View {

    private val viewLifecycleOwner = OverlayViewLifecycleOwner()

    private fun bindViewAction(viewDelegates: List<PlayerControlInAppPipContract.ViewActionDelegate>) {
        setOnClickListener {
            // Delegates run in list order on each click, and an empty list makes the click do
            // nothing. Calling initInAppPipControls again replaces this listener together with its
            // list.
            viewDelegates.forEach { delegate -> delegate.inAppPipButtonAction() }
        }
        accessibilityDelegate = ContentDescriptionChangedSuppressingDelegate()
    }

    override fun initInAppPipControls(viewDelegates: List<PlayerControlInAppPipContract.ViewActionDelegate>) {
        bindViewAction(viewDelegates)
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
