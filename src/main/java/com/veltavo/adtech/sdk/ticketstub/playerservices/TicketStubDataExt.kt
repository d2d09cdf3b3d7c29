/*
 * Converts a player timeline's non-linear ad record into the ticket-stub domain's ad model; the
 * stream flow in the events class uses it for the timeline entry typed "ticket-stub".
 */
package com.veltavo.adtech.sdk.ticketstub.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.sdk.playerservices.toLegacyAdSourceMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import java.util.concurrent.TimeUnit

/**
 * Only the first image's URL becomes the creative, offset and overlay duration are read as whole
 * seconds, and a null source field stays null in the result.
 */
internal fun NonLinearAdData.toTicketStub(): TicketStubAd =
    TicketStubAd(
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toLegacyAdSourceMetadata(),
        creative = images.firstOrNull()?.url,
        creativeId = creativeId,
        title = title,
        events = TicketStubAd.Events(beacons.impressions, beacons.completes),
        error = errorUrls,
        timeOffset = timeOffset?.run { Playback.Duration(this.toLong(), TimeUnit.SECONDS) },
        overlayDuration = overlayDuration?.run { Playback.Duration(this.toLong(), TimeUnit.SECONDS) },
        width = width,
        height = height,
        clickThrough = clickThroughUrl
    )
