package com.veltavo.adtech.sdk.pauseads.playerservices

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.playerservices.toLegacyAdSourceMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData

/**
 * Only the first image is used. Its url and creative type both come from it, and both are null
 * when images is empty.
 */
internal fun NonLinearAdData.toPauseAd() = PauseAd(
    adId = adId,
    metadata = adSourceMetadata?.toLegacyAdSourceMetadata(),
    imageUrl = images.firstOrNull()?.url,
    creativeId = creativeId,
    creativeType = images.firstOrNull()?.creativeType,
    title = title,
    beacons = PauseAd.Events(
        impressions = beacons.impressions,
        completes = beacons.completes
    ),
    errorUrls = errorUrls
)
