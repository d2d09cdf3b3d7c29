/*
 * Converts player timeline NonLinearAdData into a core PauseAd. Only the first image supplies the
 * creative URL and type, so an ad with no images gets null for both; the beacons map to impression
 * and complete events.
 */
package com.veltavo.adtech.sdk.pauseads.playerservices

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.playerservices.toLegacyAdSourceMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData

internal fun NonLinearAdData.toPauseAd() = PauseAd(
    adId = adId,
    adSourceMetadata = adSourceMetadata?.toLegacyAdSourceMetadata(),
    creative = images.firstOrNull()?.url,
    creativeId = creativeId,
    creativeType = images.firstOrNull()?.creativeType,
    title = title,
    events = PauseAd.Events(
        impressions = beacons.impressions,
        completes = beacons.completes
    ),
    error = errorUrls
)
