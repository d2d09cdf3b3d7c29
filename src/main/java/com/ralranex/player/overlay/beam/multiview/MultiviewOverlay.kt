/*
 * Wraps a multiview view and its view model as one player overlay. The id, stacking index and
 * policy are copied from the config. The view is built once by the factory and wired to the view
 * model straight away, and release is forwarded only to the view model.
 */
package com.ralranex.player.overlay.beam.multiview

import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.styling.StylingOverrides

internal class MultiviewOverlay<V>(
    multiviewOverlayConfig: MultiviewOverlayConfig,
    private val multiviewOverlayViewModel: MultiviewOverlayViewModel,
    viewFactory: () -> V,
    private val stylingOverrides: StylingOverrides,
) : PlayerOverlay where V : ViewGroup, V : MultiviewOverlayContract.View {

    override val policy: OverlayPolicy = multiviewOverlayConfig.policy
    override val id: String = multiviewOverlayConfig.id
    override val zOrderIndex: UInt = multiviewOverlayConfig.zOrderIndex
    override var view: V = viewFactory().apply {
        // The same view model fills all four delegate and binding roles, so it must implement each
        // of those interfaces.
        initMultiviewOverlayView(
            multiviewOverlayViewModel,
            multiviewOverlayViewModel,
            multiviewOverlayViewModel,
            multiviewOverlayViewModel,
            stylingOverrides,
        )
    }

    override fun release() {
        multiviewOverlayViewModel.release()
    }
}
