/*
 * Presents the debug view model as a PlayerOverlay. Id, z-order and policy are copied from the
 * config. A PlayerDebugOverlayView is built and given the view model as both its data bindings and
 * its action delegate.
 */
package com.ralranex.player.overlay.beam.playerdebug

import android.content.Context
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks

/**
 * Overlay responsible for displaying playback debug information in the video player.
 */
internal class PlayerDebugOverlay(
    context: Context,
    overlayConfig: PlayerDebugOverlayConfig,
    playerCallbacks: PlayerOverlayCallbacks,
    private val viewModel: PlayerDebugOverlayViewModel
) : PlayerOverlay {

    override val id: String = overlayConfig.id
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    override val policy: PlayerDebugOverlayPolicy = overlayConfig.policy
    override var view: PlayerDebugOverlayView = PlayerDebugOverlayView(context).also {
        it.initPlayerDebugOverlayView(viewModel, viewModel)
    }

    /**
     * Only the view model is released here; the view is left as it is.
     */
    override fun release() {
        viewModel.release()
    }
}
