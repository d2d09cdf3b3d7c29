/*
 * Turns sidecar non-linear break data carried in content metadata into the core ad model. The
 * break is read from the metadata extras. Then toCoreDomain converts each linear ad with its start
 * offset inside the break, builds an AdBreak around them, and attaches the manifest URL and type.
 * The smaller helpers map player enums, beacons, viewability and verification data to their core
 * counterparts.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.NonLinearAdBreak
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearBreakData
import com.ralranex.gmss.models.ViewableImpression

/**
 * Yields null when extras is null, when the key is missing, or when the stored value is not
 * NonLinearBreakData, because the cast is a safe cast.
 */
val ContentMetadata.sidecarAdBreak: NonLinearBreakData?
    get() = (extras?.get("SIDECAR_BREAK") as? NonLinearBreakData)

/**
 * The break's duration comes from its own durationMs, not from the sum of its ads. Ad offsets are
 * relative to the break start, which is fixed at position 0.
 */
@Suppress("LongMethod")
fun NonLinearBreakData.toCoreDomain(): NonLinearAdBreak {
    // Cumulative start position of each ad within the break
    val linearAdStartOffsets = linearAds.runningFold(Playback.Position(0L)) { position, ad ->
        position.plus(Playback.Duration(ad.durationMs.durationMs))
    }
    // runningFold gives one more position than there are ads, and zip stops at the shorter list.
    // So the final total is dropped. For example, ads of 15000 and 30000 ms get offsets 0 and
    // 15000.
    val coreLinearAds = linearAds.zip(linearAdStartOffsets).map { (data, offset) -> data.toCoreDomain(offset) }
    // A null spliceEventId becomes an empty string. The same coreLinearAds list goes into both
    // AdBreak and linearAds, so both see identical offsets. The trailing 0 and false are passed as
    // they are.
    return NonLinearAdBreak(
        adBreak = AdBreak(
            adBreak.spliceEventId ?: "",
            adBreak.id,
            coreLinearAds,
            Playback.Duration(durationMs.durationMs),
            Playback.Position(0L),
            adBreak.type.toCoreDomain(),
            adBreak.position,
            AdBreak.Events(
                impressions = adBreak.beacons.impression,
                complete = adBreak.beacons.complete,
            ),
            0,
            false,
        ),
        linearAds = coreLinearAds,
        manifest = NonLinearAdBreak.Manifest(
            url = manifest.url,
            type = manifest.type,
        ),
    )
}

/**
 * Only the first companion is kept, and only its first creative's URL.
 */
fun LinearAdData.toCoreDomain(timeOffsetMs: Playback.Position): LinearAd = LinearAd(
    adId = adId,
    duration = Playback.Duration(durationMs.durationMs),
    timeOffset = timeOffsetMs,
    creativeId = creativeId,
    title = title,
    skipOffset = adSkipAfterSeconds,
    error = errorUrls,
    events = beacons.toCoreDomain(),
    viewableImpressions = viewableImpressions?.map { it.toCoreDomain() },
    apiFramework = apiFramework,
    adCompanion = companions?.firstOrNull()?.let {
        // A companion with no creatives still produces an AdCompanion, with an empty creative URL.
        LinearAd.AdCompanion.BrightLine(
            creative = it.creatives.firstOrNull()?.url ?: "",
            providerName = it.apiFramework,
        )
    },
    icon = iconData?.run {
        // An icon is built whenever iconData is present. A null programName or creativeUrl becomes
        // an empty string.
        LinearAd.Icon(
            programName = programName.orEmpty(),
            creative = creativeUrl.orEmpty(),
            altText = altText,
            xPosition = xPosition,
            yPosition = yPosition,
            iconClickThrough = iconClickThrough,
            iconClickFallbackImages = iconClickFallbackImages.orEmpty().map {
                // A null fallback list maps to an empty list. StaticResource is created only when
                // the string is non-null.
                LinearAd.Icon.IconFallbackImage(
                    width = it.width,
                    height = it.height,
                    staticResource = it.staticResource?.let { resource ->
                        LinearAd.Icon.IconFallbackImage.StaticResource(
                            url = resource,
                        )
                    },
                    altText = it.altText,
                )
            },
        )
    },
    clickThroughUrl = clickThroughUrl,
    type = type.toCoreDomain(),
    verifications = verifications?.map { it.toCoreDomain() },
    creativeSequence = creativeSequence,
)

/**
 * The when has no else, so a new LinearAdData.Type will not compile until it is mapped here.
 */
fun LinearAdData.Type.toCoreDomain() = when (this) {
    LinearAdData.Type.AD -> LinearAd.Type.AD
    LinearAdData.Type.FILLER -> LinearAd.Type.FILLER
    LinearAdData.Type.KIDS_BUMPER -> LinearAd.Type.KIDS_BUMPER
    LinearAdData.Type.SPONSOR -> LinearAd.Type.SPONSOR
}

/**
 * Arguments are passed by position, so reordering this list changes which beacon list lands in
 * which field.
 */
fun LinearAdData.BeaconEvents.toCoreDomain() = LinearAd.Events(
    impressions,
    firstQuartiles,
    midpoints,
    thirdQuartiles,
    completes,
    clickTrackings,
    skips,
    resumes,
    pauses,
)

fun LinearAdData.ViewableImpression.toCoreDomain() = ViewableImpression(id, inScreenTime, inScreenPercent, viewable, notViewable, viewUndetermined)

fun LinearAdData.Verification.toCoreDomain() = LinearAd.Verification(
    vendorKey = vendorKey,
    verificationScript = verificationScript,
    verificationParameters = verificationParameters,
)

/**
 * Each break type maps to the core value of the same name. The when has no else, so new types must
 * be added here.
 */
fun AdBreakData.AdBreakType.toCoreDomain() = when (this) {
    AdBreakData.AdBreakType.PREROLL -> AdBreak.AdBreakType.PREROLL
    AdBreakData.AdBreakType.MIDROLL -> AdBreak.AdBreakType.MIDROLL
    AdBreakData.AdBreakType.POSTROLL -> AdBreak.AdBreakType.POSTROLL
    AdBreakData.AdBreakType.SIDECAR -> AdBreak.AdBreakType.SIDECAR
    AdBreakData.AdBreakType.UNKNOWN -> AdBreak.AdBreakType.UNKNOWN
}
