/*
 * Holds one playback stream's identity, start type and stream type, plus an ad and provider
 * session id, either of which may be null.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.TicketStubAd

/**
 * The client stream type is null unless a caller sets it.
 */
data class Stream(
    val ticketStubAd: TicketStubAd?,
    val playbackId: String,
    val playbackStartType: PlaybackStartType,
    val videoId: String,
    val streamType: StreamType,
    val streamProviderSessionId: String?,
    val clientStreamType: String? = null
)
