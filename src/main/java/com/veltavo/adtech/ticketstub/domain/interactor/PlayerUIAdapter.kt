package com.veltavo.adtech.ticketstub.domain.interactor

import android.graphics.Bitmap
import androidx.annotation.VisibleForTesting

/**
 * Boundary between the use case and the player view; ShowTicketStubUseCase calls it on the main
 * dispatcher.
 */
@VisibleForTesting
internal interface PlayerUIAdapter {

    /**
     * Shows the Ticket Stub Ad overlay.
     *
     * @return True if the view was successfully shown, False otherwise.
     */
    fun showTicketStubAd(ticketStubAdImage: Bitmap, clickThrough: String?): Boolean

    /**
     * Hides the Ticket Stub Ad overlay.
     *
     * @return True if the view was successfully hidden, False otherwise.
     */
    fun hideTicketStubAd(): Boolean
}
