/*
 * Converts AdSparx ad-break and ad models into the player's timeline domain data. The builder
 * extension walks a break's ads, computes each ad's start time by adding up durations, and adds
 * one linear-ad child range per ad with a non-zero duration. It can also add an open-ended
 * dangling range at the end. Each range receives its data lazily through a getData lambda that
 * calls getLinearAdData. That function hands icons, companions, verifications and viewable
 * impressions to private converters, which return null when required fields are missing.
 * Break-level helpers derive the break id, break type and beacons. No state is shared between
 * calls.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.extensions.isZero
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.CompanionData
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.ralranex.beam.player.timelinemanager.common.Constants
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdCompanion
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdMetadata
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdVerification
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.ViewableImpression

// This file contains mapping functions taken from the AdSparx data types
// to the Beam Player's domain data types.

/**
 * Creates linear ad Range (or ranges) and
 * adds it (them) to AdBreak Range as child.
 */
fun RangeBuilder.AdBreakBuilder.buildLinearAdsFromAdSparxAdBreak(
    adSparxAdBreak: AdSparxAdBreak,
    daiAdBreakTimeOffset: StreamTime? = null,
    insertDanglingLinearAd: Boolean = false,
) {
    // A DAI offset, when given, takes priority over the break's own timeOffset. The scan below
    // yields ads.size + 1 start times, and entry i is where ad i begins.
    var adStartTime = daiAdBreakTimeOffset ?: StreamTime(adSparxAdBreak.timeOffset)

    // Gather the overall break ad start times
    val breakAdStartTimes = adSparxAdBreak.ads.scan(adStartTime) { timeOffset, ad ->
        timeOffset + Duration(ad.duration)
    }
    // End of the last non-empty ad, used as the start of the dangling prefetched ad
    var danglingAdOffset = adStartTime
    // Kids bumpers are not counted in the ad sequence
    var sequence = 0
    // Example: offset 10s and durations 5s, 0s, 7s give start times 10, 15, 15, 22. The zero ad
    // keeps its slot, so the third ad still starts at 15.
    adSparxAdBreak.ads.forEachIndexed { index, ad ->
        val adDuration = Duration(ad.duration)
        // A zero-duration ad adds no range and does not move danglingAdOffset or sequence.
        if (!adDuration.isZero()) {
            // Stored for next dangling ad
            danglingAdOffset = breakAdStartTimes[index] + adDuration

            // This string must match the one in getAdType, which is case-sensitive, or the ad is
            // sequenced as a normal ad.
            if (ad.type == "KIDS_BUMPER") {
                // Bumpers always get index -1, so a break of bumper, ad, ad gives indices -1, 0,
                // 1.
                linearAd(
                    startTimeMs = breakAdStartTimes[index],
                    durationMs = adDuration,
                    index = -1,
                    getData = { ad.getLinearAdData() }
                )
            } else {
                linearAd(
                    startTimeMs = breakAdStartTimes[index],
                    durationMs = adDuration,
                    index = sequence,
                    getData = { ad.getLinearAdData() }
                )
                // Only non-bumper ads with a duration advance the count. The dangling ad takes the
                // next free value.
                sequence++
            }
        }
    }

    // The dangling ad starts where the last non-empty ad ends. If no ad had a duration, it starts
    // at the break offset. It carries empty ad data and is marked
    // prefetched.
    if (insertDanglingLinearAd) {
        // Typed explicitly as a suspend lambda to fit linearAd's getData parameter. It yields a
        // default LinearAdData.
        val adDanglingRangeBlock: suspend () -> LinearAdData = { LinearAdData() }

        // Uses Constants.danglingIndefiniteRangeDuration in place of a real length. With no
        // non-empty ads, it starts at adStartTime.
        linearAd(
            startTimeMs = danglingAdOffset,
            durationMs = Constants.danglingIndefiniteRangeDuration,
            index = sequence,
            getData = adDanglingRangeBlock,
            isDanglingLinearAd = true
        )
    }
}

/**
 * Converts the ad break to be added to the AdBreak Range in Player domain models format.
 */
fun AdSparxAdBreak.getAdBreakData(): AdBreakData =
    AdBreakData(
        id = breakId?.ifBlank { null } ?: id?.ifBlank { null } ?: "$position[$timeOffset]",
        type = positionToDomainType(position),
        position = position,
        beacons = this.getEvents(),
    )

/**
 * A null or unrecognised type falls back to AD.
 */
private fun getAdType(type: String?): LinearAdData.Type {
    return when (type) {
        "KIDS_BUMPER" -> LinearAdData.Type.KIDS_BUMPER
        "FILLER" -> LinearAdData.Type.FILLER
        else -> LinearAdData.Type.AD
    }
}

/**
 * Callers pass the companion's api framework as creativeType, so apiFramework and the single
 * creative's creativeType hold the same string.
 */
private fun getCompanionData(url: String, creativeType: String): CompanionData {
    return CompanionData(
        apiFramework = creativeType,
        creatives = listOf(
            CompanionData.CompanionCreative(
                url = url,
                creativeType = creativeType
            )
        )
    )
}

/**
 * Converts the AdSparx ad break events into the Player domain model BeaconEvents.
 */
fun AdSparxAdBreak.getEvents(): AdBreakData.BeaconEvents {
    // Missing impression or complete lists become empty lists, so consumers never get null here.
    return AdBreakData.BeaconEvents(
        impression = events.impressions ?: emptyList(),
        complete = events.complete ?: emptyList()
    )
}

/**
 * Converts the ad into the Player domain model LinearAdData.
 */
fun AdSparxLinearAd.getLinearAdData(): LinearAdData = LinearAdData(
    adId = this.id,
    adSourceMetadata = this.adMetadata?.toPlayerDomain(),
    title = this.title,
    beacons = LinearAdData.BeaconEvents(
        impressions = this.events?.impressions ?: emptyList(),
        firstQuartiles = this.events?.firstQuartiles ?: emptyList(),
        midpoints = this.events?.midpoints ?: emptyList(),
        thirdQuartiles = this.events?.thirdQuartiles ?: emptyList(),
        completes = this.events?.completes ?: emptyList(),
        clickTrackings = this.events?.clickTrackings
    ),
    errorUrls = this.error ?: emptyList(),
    companions = this.companions?.firstOrNull()?.toPlayerDomain()?.let { listOf(it) },
    iconData = this.icons.firstOrNull()?.toPlayerDomain(),
    clickThroughUrl = this.clickThrough,
    creativeId = this.id,
    type = getAdType(this.type),
    viewableImpressions = this.viewableImpressions?.map { it.toPlayerDomain() },
    verifications = this.adVerifications?.mapNotNull { it.toDomain() },
    creativeSequence = this.creativeSequence?.toInt(),
    apiFramework = this.apiFramework,
    durationMs = Duration(this.duration)
)

/**
 * Takes a Range and returns its duration based on if it is highest level or last
 * parent's child. Last child needs to include breakCropPosition.
 */
fun Range.getLinearAdDurationMs(
    breakCropPosition: StreamTime?,
    isLastInAdBreak: Boolean,
): Duration {
    // Only the last ad in a break with a crop position is shortened. Every other range keeps its
    // own durationMs.
    return if (breakCropPosition == null || !isLastInAdBreak) {
        durationMs
    } else {
        // Example: an ad starting at 20s with the crop at 26s gets 6s.
        breakCropPosition - startTimeMs
    }
}

/**
 * Matching is exact, so any value other than "pre" or "post" becomes MIDROLL.
 */
fun positionToDomainType(position: String): AdBreakData.AdBreakType = when (position) {
    "pre" -> AdBreakData.AdBreakType.PREROLL
    "post" -> AdBreakData.AdBreakType.POSTROLL
    else -> AdBreakData.AdBreakType.MIDROLL
}

/**
 * Returns null when there are no fallback images. toPlayerDomain turns that null into an empty
 * list.
 */
private fun AdSparxIcon.IconClick.toDomain(): List<IconData.IconFallbackImage>? {
    return this.iconClickFallbackImages?.map {
        IconData.IconFallbackImage(
            staticResource = it.staticResource?.url,
            width = it.width,
            height = it.height,
            altText = it.altText
        )
    }
}

/**
 * An icon is dropped (null) unless it has a program, its apiFramework is exactly "VAST", and an
 * image/png static resource with a url exists.
 */
private fun AdSparxIcon.toPlayerDomain(): IconData? {
    val localProgram = program ?: return null
    if (apiFramework != "VAST") return null
    // The first png with a url wins. Other creative types are ignored.
    val localSource =
        staticResources?.firstOrNull { it.creativeType == "image/png" }?.url ?: return null
    // Only the first icon click is read, for both the click-through and the fallback images.
    return IconData(
        programName = localProgram,
        creativeUrl = localSource,
        altText = altText,
        xPosition = xPosition,
        yPosition = yPosition,
        iconClickThrough = this.iconClicks?.firstOrNull()?.iconClickThrough,
        iconClickFallbackImages = this.iconClicks?.firstOrNull()?.toDomain() ?: listOf()
    )
}

/**
 * A verification needs an omid script that is browser-optional and non-null, plus a vendor and
 * parameters. Otherwise the result is null, and mapNotNull in getLinearAdData drops it.
 */
private fun AdSparxAdVerification.toDomain(): LinearAdData.Verification? {
    val verificationJavaScriptResource = this.javaScriptResource
        ?.firstOrNull {
            // The first resource that passes all three checks is used, even when later ones also
            // match.
            it.apiFramework == "omid"
                    && it.value != null
                    && it.browserOptional == true
        }?.value
    return if (verificationJavaScriptResource != null
        && this.vendor != null
        && this.verificationParameters != null
    ) {
        LinearAdData.Verification(
            vendorKey = this.vendor,
            verificationScript = verificationJavaScriptResource,
            verificationParameters = this.verificationParameters
        )
    } else {
        null
    }
}

/**
 * The arguments are positional, so their order must stay aligned with the
 * LinearAdData.ViewableImpression constructor.
 */
private fun ViewableImpression.toPlayerDomain(): LinearAdData.ViewableImpression {
    return LinearAdData.ViewableImpression(
        id,
        inScreenTime,
        inScreenPercent,
        viewable,
        notViewable,
        viewUndetermined
    )
}

/**
 * Only the frameworks named below produce a companion. A missing or unknown apiFramework returns
 * null, which leaves companions null in getLinearAdData.
 */
private fun AdSparxAdCompanion.toPlayerDomain(): CompanionData? {
    val localCompanionAdApiFramework = this.apiFramework ?: return null
    when (localCompanionAdApiFramework) {
        "innovid" -> {
            // Innovid needs a text/html static resource with a url. Without one, the companion is
            // dropped.
            val staticMediaResource =
                this.staticResources?.firstOrNull { it.creativeType == "text/html" }?.url
                    ?: return null
            return getCompanionData(staticMediaResource, localCompanionAdApiFramework)
        }

        "brightline",
        "brightline_selector" -> {
            // Both brightline variants take the first iframe resource and return null when none
            // exists.
            val iframeResource = this.iframeResources?.firstOrNull() ?: return null
            return getCompanionData(iframeResource, localCompanionAdApiFramework)
        }

        else -> return null
    }
}

/**
 * Converts the AdSparx ad metadata into the Player domain model AdSourceMetadata.
 */
fun AdSparxAdMetadata.toPlayerDomain(): AdData.AdSourceMetadata {
    // Builds the compat subtype and returns it as the general AdSourceMetadata type. All fields
    // are copied directly.
    return LinearAdData.CompatAdSourceMetadata(
        adId = this.adId,
        campaignId = this.campaignId,
        creativeId = this.creativeId,
        creativeName = this.creativeName,
        copyCode = this.copyCode,
        adSystem = this.adSystem,
        adSource = this.adSource,
        placementId = this.placementId,
        advertiserId = this.advertiserId,
        lineItemId = this.lineItemId
    )
}
