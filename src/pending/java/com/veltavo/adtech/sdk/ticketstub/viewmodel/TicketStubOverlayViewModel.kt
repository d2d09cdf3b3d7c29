package com.veltavo.adtech.sdk.ticketstub.viewmodel

import android.graphics.Bitmap

import com.veltavo.adtech.ticketstub.domain.interactor.PlayerUIAdapter

import rz.h1_2

import wv.r_2

interface TicketStubOverlayViewModel {
    fun ticketStubFinishedHiding()
    /**
     * Null means nothing to show; otherwise it holds the image and click-through.
     */
    val ticketStubAdBitmap: h1_2<r_2<Bitmap, String?>?>

    val ticketStubAdsPlayerUIAdapter: PlayerUIAdapter
}
