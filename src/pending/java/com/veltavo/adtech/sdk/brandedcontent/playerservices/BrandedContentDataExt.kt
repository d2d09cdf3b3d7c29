package com.veltavo.adtech.sdk.brandedcontent.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.sdk.playerservices.toLegacyAdSourceMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import java.util.concurrent.TimeUnit

/**
 * Only the first image's URL is kept; with no images, imageUrl is null.
 */
fun NonLinearAdData.toBrandedContent(): BrandedContent {
    val brandedContent = BrandedContent(
        id = adId,
        adSource = adSourceMetadata?.toLegacyAdSourceMetadata(),
        imageUrl = images.firstOrNull()?.url,
        creativeId = creativeId,
        title = title,
        // impression beacons, then completion beacons
        events = BrandedContent.Events(
            beacons.impressions,
            beacons.completes
        ),
        errorUrls = errorUrls,
        delay = timeOffset?.let {
            // A missing time offset leaves delay null rather than zero; the offset is taken as
            // whole seconds.
            Playback.Duration(it.toInt(), TimeUnit.SECONDS)
        },
        duration = overlayDuration?.let {
            // A missing overlay duration likewise stays null.
            Playback.Duration(it.toInt(), TimeUnit.SECONDS)
        }
    )
    return brandedContent
}
