/*
 * Holds the current ticket stub image and click-through URL and only shows them when the player's
 * overlay callbacks allow it. showTicketStubAd asks for visibility under ticketStubAdOverlayId and
 * publishes the pair only on Allowed. hideTicketStubAd clears the flow at once. The matching
 * visible=false request is sent later, when ticketStubFinishedHiding is called.
 */
package com.veltavo.adtech.sdk.ticketstub.viewmodel

import android.graphics.Bitmap

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerUIAdapter
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber



internal class TicketStubOverlayViewModelImpl(
    val ticketStubAdOverlayId: String,
    val playerOverlayCallbacks: PlayerOverlayCallbacks,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : TicketStubOverlayViewModel {

    /**
     * Null means no ad is shown. StateFlow skips equal values, so setting an equal Pair again does
     * not emit; for example, the same Bitmap instance with the same URL.
     */
    private val _ticketStubAdBitmap: MutableStateFlow<Pair<Bitmap, String?>?> =
        MutableStateFlow(null)
    override val ticketStubAdBitmap: StateFlow<Pair<Bitmap, String?>?> =
        _ticketStubAdBitmap.asStateFlow()

    override val ticketStubAdsPlayerUIAdapter: PlayerUIAdapter = object : PlayerUIAdapter {
        // Returns true only for Allowed. Any other result leaves the current flow value unchanged
        // and returns false.
        override fun showTicketStubAd(ticketStubAdImage: Bitmap, clickThrough: String?): Boolean {
            return when (
                playerOverlayCallbacks.requestVisibilityChange(
                    ticketStubAdOverlayId,
                    visible = true
                )
            ) {
                is VisibilityChangeResult.Allowed -> {
                    // Show the overlay on UI Ad Event.
                    _ticketStubAdBitmap.value = Pair(ticketStubAdImage, clickThrough)
                    Timber.d("Request to show TicketStubAds overlay was allowed.")

                    true
                }
                else -> {
                    Timber.d("Request to show TicketStubAds overlay was not allowed")
                    // Not Allowed - nothing to do in this case.
                    false
                }
            }
        }

        // Returns true even when nothing was shown.
        override fun hideTicketStubAd(): Boolean {
            _ticketStubAdBitmap.value = null
            return true
        }
    }

    override fun ticketStubFinishedHiding() {
        // Inform player callbacks
        playerOverlayCallbacks.requestVisibilityChange(
            ticketStubAdOverlayId,
            visible = false
        ).run {
            // Only the result's class name is logged. The result does not change what happens
            // next.
            Timber.d("Request to hide ticket stub was ${this::class.simpleName}")
        }
    }
}
