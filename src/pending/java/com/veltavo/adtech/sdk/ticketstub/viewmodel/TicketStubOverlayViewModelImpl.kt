package com.veltavo.adtech.sdk.ticketstub.viewmodel

import android.graphics.Bitmap

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerUIAdapter
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult

import o10.a_2

import rz.h1_2
import rz.i1_2
import rz.j1_2
import rz.s0_2
import rz.u0_2

import wv.r_2

internal class TicketStubOverlayViewModelImpl(
    val ticketStubAdOverlayId: String,
    val playerOverlayCallbacks: PlayerOverlayCallbacks,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : TicketStubOverlayViewModel {

    /**
     * Starts at null, so nothing is shown until a show request is allowed.
     */
    private val _ticketStubAdBitmap: s0_2<r_2<Bitmap, String?>?> =
        j1_2.a(null)
    override val ticketStubAdBitmap: h1_2<r_2<Bitmap, String?>?> =
        u0_2(_ticketStubAdBitmap as i1_2<r_2<Bitmap, String?>?>, null)

    override val ticketStubAdsPlayerUIAdapter: PlayerUIAdapter = object : PlayerUIAdapter {
        // The image is published only when the player callbacks allow the overlay. A denied
        // request returns false and leaves the current value untouched.
        override fun showTicketStubAd(ticketStubAdImage: Bitmap, clickThrough: String?): Boolean {
            return when (
                playerOverlayCallbacks.requestVisibilityChange(
                    ticketStubAdOverlayId,
                    isVisible = true
                )
            ) {
                is VisibilityChangeResult.Allowed -> {
                    // Show the overlay on UI Ad Event.
                    _ticketStubAdBitmap.value = r_2(ticketStubAdImage, clickThrough)
                    a_2.a.d("Request to show TicketStubAds overlay was allowed.")

                    true
                }
                else -> {
                    a_2.a.d("Request to show TicketStubAds overlay was not allowed")
                    // Not Allowed - nothing to do in this case.
                    false
                }
            }
        }

        // Clears the image immediately and always reports success. The visibility release waits
        // for ticketStubFinishedHiding, after the view's slide-out.
        override fun hideTicketStubAd(): Boolean {
            _ticketStubAdBitmap.value = null
            return true
        }
    }

    /**
     * The result of the hide request is only logged, never acted on.
     */
    override fun ticketStubFinishedHiding() {
        // Inform player callbacks
        playerOverlayCallbacks.requestVisibilityChange(
            ticketStubAdOverlayId,
            isVisible = false
        ).run {
            a_2.a.d("Request to hide ticket stub was ${this::class.simpleName}")
        }
    }
}
