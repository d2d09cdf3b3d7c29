/*
 * Shows BrightLine labels as a player overlay, taking its id, policy and z-order from the config.
 * The view is built once at construction and again on each orientation change the view model
 * reports. Release detaches that observer before releasing the view model.
 */
package com.veltavo.adtech.sdk.brightline

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.adtech.sdk.brightline.view.BrightLineView
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay

/**
 * [BrightLineOverlay] is an implementation of [PlayerOverlay] which does display
 * an overlay containing BrightLine labels
 *
 * @see [BrightLineOverlayContract.View]
 * @see [BrightLineOverlayCreator]
 */
class BrightLineOverlay internal constructor(
    overlayConfig: BrightLineOverlayConfig,
    private val viewModel: BrightLineViewModel,
    private val brightLineView: BrightLineView,
) : PlayerOverlay {

    override val id: String = overlayConfig.id
    override val policy: OverlayPolicy = overlayConfig.policy
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    override var view: ViewGroup = brightLineView
    private var screenOrientationChangeObserver: Observer<Int>

    init {
        brightLineView.initBrightLineOverlayView(viewModel)
        // Rebuild the overlay view whenever the screen orientation changes
        screenOrientationChangeObserver = Observer {
            brightLineView.initBrightLineOverlayView(viewModel)
        }
        // observeForever has no lifecycle, so this observer stays registered until release removes
        // it. If the LiveData already holds a value, it is delivered at once and the view is
        // initialized a second time right away.
        viewModel.screenOrientationModeChange.observeForever(screenOrientationChangeObserver)
    }

    override fun release() {
        viewModel.screenOrientationModeChange.removeObserver(screenOrientationChangeObserver)
        viewModel.release()
    }
}
