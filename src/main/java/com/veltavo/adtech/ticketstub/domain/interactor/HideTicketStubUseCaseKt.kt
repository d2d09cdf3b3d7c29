/*
 * Gives the ticket stub display time in milliseconds: the given overlay duration, or the default
 * when it is null.
 */
@file:JvmName("HideTicketStubUseCaseKt")

package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Playback

fun getTicketStubDurationInMS(defaultOverlay: Playback.Duration, overlayDuration: Playback.Duration?): Long =
    overlayDuration?.toMilliseconds()
        ?: defaultOverlay.toMilliseconds()
