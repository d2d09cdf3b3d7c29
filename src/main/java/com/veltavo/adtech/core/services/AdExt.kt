/*
 * Converts the core ad models into VastAdData. The public mappers take ids and source fields from
 * the optional AdSourceMetadata, build one Creative from the ad and attach the two extensions.
 * toCreative picks the linear or non-linear branch by the ad's runtime type.
 */
package com.veltavo.adtech.core.services

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.Ad.AdSourceMetadata
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.PauseAd
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.VastAdData.AdobeExtension
import com.ralranex.adtech.common.VastAdData.Creative
import com.ralranex.adtech.common.VastAdData.FourAidExtension

/**
 * Copies the five metadata fields one to one; it runs only when the ad has metadata, otherwise the
 * extension stays null.
 */
private fun AdSourceMetadata.toAdobeExtension() = AdobeExtension(
    advertiserId = advertiserId,
    campaignId = campaignId,
    creativeName = creativeName,
    lineItemId = lineItemId,
    placementId = placementId
)

/**
 * A LinearAd fills only linear and a PauseAd fills only nonLinearAds; an ad of neither type yields
 * a Creative with both left null.
 */
private fun Ad.toCreative(): Creative {
    val linearAd = this as? LinearAd
    val pauseAd = this as? PauseAd
    return Creative(
        adId = adSourceMetadata?.adId,
        apiFramework = apiFramework,
        id = adSourceMetadata?.creativeId,
        linear = linearAd?.toCreativeLinear(),
        nonLinearAds = pauseAd?.let { listOf(it.toCreativeNonLinear()) },
        sequence = creativeSequence,
        universalAdId = null
    )
}

private fun LinearAd.toCreativeLinear(): Creative.Linear {
    return Creative.Linear(
        duration = Duration(duration.toMilliseconds()),
        trackingEvents = Creative.Linear.TrackingEvents(
            firstQuartile = events.firstQuartiles,
            midpoint = events.midpoints,
            thirdQuartile = events.thirdQuartiles,
            complete = events.completes
        ),
        videoClicks = Creative.Linear.VideoClicks(
            clickThrough = clickThroughUrl,
            clickTracking = events.clickTrackings
        )
    )
}

/**
 * Pause ads report their creativeView tracking from the completes events, and a missing creative
 * or creativeType is passed on as an empty string.
 */
private fun PauseAd.toCreativeNonLinear(): Creative.NonLinear {
    return Creative.NonLinear(
        Creative.NonLinear.TrackingEvents(
            creativeViews = events.completes
        ),
        listOf(
            Creative.StaticResource(
                uri = creative ?: "",
                creativeType = creativeType ?: ""
            )
        )
    )
}

private fun AdSourceMetadata.toFourAidExtension(): FourAidExtension {
    return FourAidExtension(copyCode)
}

/**
 * With no metadata, adSource and adSystem become empty strings and both extensions are null;
 * creatives always holds exactly one entry.
 */
fun Ad.toVastAdData(): VastAdData {
    return VastAdData(
        adobeExtension = adSourceMetadata?.toAdobeExtension(),
        adSource = adSourceMetadata?.adSource ?: "",
        adSystem = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(this.toCreative()),
        fourAidExtension = adSourceMetadata?.toFourAidExtension(),
        id = adId,
        impression = events.impressions
    )
}

/**
 * Chosen over the Ad version when the receiver's static type is PauseAd; the body is the same, and
 * toCreative still takes the non-linear branch.
 */
fun PauseAd.toVastAdData(): VastAdData {
    return VastAdData(
        adobeExtension = adSourceMetadata?.toAdobeExtension(),
        adSource = adSourceMetadata?.adSource ?: "",
        adSystem = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(this.toCreative()),
        fourAidExtension = adSourceMetadata?.toFourAidExtension(),
        id = adId,
        impression = events.impressions
    )
}
