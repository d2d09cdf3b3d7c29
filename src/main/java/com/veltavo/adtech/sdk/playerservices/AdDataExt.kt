/*
 * Maps the player's AdData timeline model onto VastAdData and onto the legacy Ad.AdSourceMetadata.
 * toVastAdData is the entry point. It builds one creative through toCreative, which fills in the
 * linear or non-linear part according to the runtime subtype. It then adds the Adobe and 4A
 * extensions from adSourceMetadata. When adSourceMetadata is null, both extensions are null and
 * adSource and adSystem become empty strings.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.VastAdData.Creative

/**
 * The as? casts fill linear only for LinearAdData and nonLinearAds only for NonLinearAdData. Any
 * other subtype leaves both null. universalAdId is always null.
 */
private fun AdData.toCreative(): Creative {
    return Creative(
        adId = adSourceMetadata?.adId,
        apiFramework = apiFramework,
        id = adSourceMetadata?.creativeId,
        linear = (this as? LinearAdData)?.toLinear(),
        nonLinearAds = (this as? NonLinearAdData)?.let { listOf(it.toNonLinear()) },
        sequence = creativeSequence,
        universalAdId = null,
    )
}

/**
 * The non-linear close tracking reuses the completes beacons. Each image becomes one
 * StaticResource holding its url and creativeType, in list order.
 */
private fun NonLinearAdData.toNonLinear(): Creative.NonLinear {
    return Creative.NonLinear(
        trackingEvents = Creative.NonLinear.TrackingEvents(
            close = beacons.completes
        ),
        staticResources = images.map {
            Creative.StaticResource(it.url, it.creativeType)
        },
    )
}

private fun LinearAdData.toLinear(): Creative.Linear {
    // When beacons is null, trackingEvents and clickTracking are both null, but clickThrough is
    // still taken from clickThroughUrl.
    val beaconsData = beacons?.let {
        Creative.Linear.TrackingEvents(
            firstQuartile = it.firstQuartiles,
            midpoint = it.midpoints,
            thirdQuartile = it.thirdQuartiles,
            complete = it.completes,
        )
    }

    // The duration wraps durationMs.value directly, with no unit conversion.
    return Creative.Linear(
        duration = Duration(durationMs.value),
        trackingEvents = beaconsData,
        videoClicks = Creative.Linear.VideoClicks(
            clickThrough = clickThroughUrl,
            clickTracking = beacons?.clickTrackings,
        ),
    )
}

/**
 * This is built whenever source metadata exists, even if copyCode is null.
 */
private fun AdData.AdSourceMetadata.toFourAidExtension(): VastAdData.FourAidExtension {
    return VastAdData.FourAidExtension(
        copyCode = copyCode,
    )
}

/**
 * The fields are copied as they are, and any of them may be null inside a non-null extension.
 */
private fun AdData.AdSourceMetadata.toAdobeExtension(): VastAdData.AdobeExtension {
    return VastAdData.AdobeExtension(
        advertiserId = advertiserId,
        campaignId = campaignId,
        creativeName = creativeName,
        lineItemId = lineItemId,
        placementId = placementId,
    )
}

/**
 * Converter to map from the Player's AdData object to the
 * VastAdData model.
 */
public fun AdData.toVastAdData(): VastAdData {
    // creatives is always a one-element list, and impression comes straight from
    // beacons.impressions.
    return VastAdData(
        adobeExtension = adSourceMetadata?.toAdobeExtension(),
        adSource = adSourceMetadata?.adSource.orEmpty(),
        adSystem = adSourceMetadata?.adSystem.orEmpty(),
        creatives = listOf(toCreative()),
        fourAidExtension = adSourceMetadata?.toFourAidExtension(),
        id = adId,
        impression = beacons.impressions
    )
}

/**
 * Converter to map from the Player's [AdData.AdSourceMetadata]
 * to this SDK's legacy metadata object.
 */
public fun AdData.AdSourceMetadata.toLegacyAdSourceMetadata(): Ad.AdSourceMetadata {
    // This is a field-for-field copy, so every value, including sponsor, passes through unchanged.
    return Ad.AdSourceMetadata(
        adId = adId,
        campaignId = campaignId,
        creativeId = creativeId,
        creativeName = creativeName,
        copyCode = copyCode,
        adSystem = adSystem,
        adSource = adSource,
        advertiserId = advertiserId,
        lineItemId = lineItemId,
        placementId = placementId,
        sponsor = sponsor,
    )
}
