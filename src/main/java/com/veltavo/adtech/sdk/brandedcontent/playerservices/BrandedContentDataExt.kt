/*
 * Converts a nonlinear ad's VAST data into the SDK's BrandedContent model, using only the first
 * image as the creative and turning optional second-based offsets into Playback durations.
 */
package com.veltavo.adtech.sdk.brandedcontent.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.sdk.playerservices.toLegacyAdSourceMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import java.util.concurrent.TimeUnit

fun NonLinearAdData.toBrandedContent(): BrandedContent {
    // Missing images or source metadata leave creative and adSourceMetadata null instead of
    // failing.
    val brandedContent = BrandedContent(
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toLegacyAdSourceMetadata(),
        creative = images.firstOrNull()?.url,
        creativeId = creativeId,
        title = title,
        // impression beacons, then completion beacons
        events = BrandedContent.Events(
            beacons.impressions,
            beacons.completes
        ),
        error = errorUrls,
        timeOffset = timeOffset?.let {
            // A null timeOffset stays null; otherwise the value is read as seconds.
            Playback.Duration(it.toLong(), TimeUnit.SECONDS)
        },
        overlayDuration = overlayDuration?.let {
            // Same rule as timeOffset: null passes through, anything else becomes seconds.
            Playback.Duration(it.toLong(), TimeUnit.SECONDS)
        }
    )
    return brandedContent
}
