package com.veltavo.adtech.sdk.ad.ui

import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ServerSideAdOverlayViewModel
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks

/**
 * The server-side ad overlay the player shows during ad breaks: its view is made by
 * [viewFactory] on first use and bound to [viewModel]; release unbinds it and releases the view
 * model.
 */
internal class ServerSideAdOverlay(
    private val viewModel: ServerSideAdOverlayViewModel,
    private val playerCallbacks: PlayerOverlayCallbacks,
    serverSideAdOverlayConfig: ServerSideAdOverlayConfig,
    viewFactory: () -> ServerSideAdOverlayView,
) : PlayerOverlay {

    override val id: String = serverSideAdOverlayConfig.id
    override val zOrderIndex: UInt = serverSideAdOverlayConfig.overlayZOrder.toUInt()
    override val policy: OverlayPolicy = serverSideAdOverlayConfig.overlayPolicy

    private val adView: ServerSideAdOverlayView by lazy {
        viewFactory().also { it.initServerSideAdOverlayView(viewModel) }
    }

    override val view: ViewGroup
        get() = adView

    override fun onKeyEvent(event: KeyEvent): Boolean = viewModel.onKeyEvent(event)

    override fun release() {
        adView.removeObservers(viewModel)
        viewModel.release()
    }
}
