/*
 * Contract between the ticket stub view and its state: a nullable image-and-URL flow, a show/hide
 * adapter and a hide-finished callback.
 */
package com.veltavo.adtech.sdk.ticketstub.viewmodel

import android.graphics.Bitmap

import com.veltavo.adtech.ticketstub.domain.interactor.PlayerUIAdapter

import kotlinx.coroutines.flow.StateFlow


internal interface TicketStubOverlayViewModel {
    fun ticketStubFinishedHiding()
    val ticketStubAdBitmap: StateFlow<Pair<Bitmap, String?>?>

    val ticketStubAdsPlayerUIAdapter: PlayerUIAdapter
}
