/*
 * Converts the ad SDK's timeline model, a TimelineInfo and the ad objects it holds, into the
 * player's vastdata TimelineData types. The entry point toTimelineData returns an anonymous
 * TimelineData. Its empty ad breaks, session id and view URLs are fixed when the object is built.
 * Its non-linear ad lists are rebuilt from the receiver each time they are read. The other
 * extension functions each map one source type field by field and nest into each other: a
 * non-linear break maps its AdBreak and LinearAds, and a LinearAd maps its icon, companion,
 * verifications and viewable impressions.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.NonLinearAdBreak
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.timeline.LiveTimelineInfo
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.timeline.VodTimelineInfo
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.CompanionData
import com.veltavo.player.common.models.timeline.vastdata.EmptyAdBreak
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.ralranex.gmss.models.ViewableImpression
import kotlin.math.roundToInt

/**
 * The returned object keeps a reference to the receiver. The vals are computed once, here. The
 * custom getters run again on every access, so each read returns newly built lists.
 */
@Suppress("TooManyFunctions")
fun TimelineInfo.toTimelineData(): TimelineData = object : TimelineData {

    // Ad breaks without linear ads are computed once, when the timeline data is created
    override val emptyAdBreaks: List<EmptyAdBreak> = adBreaks
        .filter { it.linearAds.isEmpty() }
        .map {
            // Only breaks whose linearAds list is empty reach this point. The offset is converted
            // to milliseconds, and the break itself is mapped through toAdBreakData.
            EmptyAdBreak(
                timeMs = StreamTime(it.timeOffset.toMilliseconds()),
                adBreakData = it.toAdBreakData()
            )
        }

    // The result holds at most three items, in a fixed order: ticket stub, pause ad, then branded
    // content. Each source adds one entry when present and none when null, so a timeline without
    // any of them yields an empty list.
    override val nonLinearAdData: List<NonLinearAdData>
        get() {

            // Both VOD and live timelines can supply a ticket stub. The two branches are identical
            // apart from the smart-cast type. Any other TimelineInfo subtype contributes nothing.
            val ticketStub = when (val timeline = this@toTimelineData) {
                is VodTimelineInfo -> timeline.ticketStubAd?.toNonLinearAdData()?.let { listOf(it) }.orEmpty()
                is LiveTimelineInfo -> timeline.ticketStubAd?.toNonLinearAdData()?.let { listOf(it) }.orEmpty()
                else -> emptyList()
            }

            // Only VOD timelines supply a pause ad. For live timelines the safe cast gives null,
            // which becomes an empty list.
            val pauseAd = (this@toTimelineData as? VodTimelineInfo)?.pauseAd?.toNonLinearAdData()?.let { listOf(it) }.orEmpty()

            val brandedContent = (this@toTimelineData as? VodTimelineInfo)?.brandedContent?.toNonLinearAdData()?.let { listOf(it) }.orEmpty()

            return ticketStub + pauseAd + brandedContent
        }

    // Only VOD timelines carry non-linear ad breaks. A non-VOD receiver, or a null list, gives an
    // empty list rather than null.
    override val nonLinearBreakData: List<NonLinearBreakData>
        get() = (this@toTimelineData as? VodTimelineInfo)
            ?.nonLinearAdBreaks
            ?.map { it.toNonLinearAdbreakData() }
            .orEmpty()

    // This is non-null only when the timeline object also implements PlaybackResponse. It is read
    // once, at creation.
    override val streamProviderSessionId: String? = (this@toTimelineData as? PlaybackResponse)?.sessionId

    // Unlike the ad lists, this stays null, not empty, when the receiver is not a
    // PlaybackResponse.
    override val videoViewUrls: List<String>? = (this@toTimelineData as? PlaybackResponse)?.videoView
}

/**
 * A pause ad passes no time offset, overlay duration, size or click-through, so those
 * NonLinearAdData fields keep whatever defaults the constructor gives them. The images list has
 * zero or one entry, and a missing creativeType is labelled "unknown".
 */
fun PauseAd.toNonLinearAdData(): NonLinearAdData =
    NonLinearAdData(
        type = adType,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toPlayerDomain(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(
            impressions = events.impressions,
            completes = events.completes
        ),
        errorUrls = error,
        images = imageSource?.let { listOf(NonLinearAdData.Image(it.location, creativeType ?: "unknown")) }.orEmpty(),
        apiFramework = apiFramework,
        creativeSequence = creativeSequence
    )

/**
 * Offsets and durations are converted to whole seconds with roundToInt, so 2.4 s becomes 2 and 2.5
 * s becomes 3. Of the three non-linear mappers, only this one passes a click-through URL.
 */
fun TicketStubAd.toNonLinearAdData(): NonLinearAdData =
    NonLinearAdData(
        type = adType,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toPlayerDomain(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(
            impressions = events.impressions,
            completes = events.completes
        ),
        errorUrls = error,
        images = imageSource?.let { listOf(NonLinearAdData.Image(it.location, creativeType ?: "unknown")) }.orEmpty(),
        timeOffset = timeOffset?.toSeconds()?.roundToInt(),
        overlayDuration = overlayDuration?.toSeconds()?.roundToInt(),
        width = width,
        height = height,
        clickThroughUrl = clickThrough,
        apiFramework = apiFramework,
        creativeSequence = creativeSequence
    )

/**
 * This matches the ticket stub mapping, including the rounding to whole seconds, except that no
 * click-through URL is passed.
 */
fun BrandedContent.toNonLinearAdData(): NonLinearAdData =
    NonLinearAdData(
        type = adType,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toPlayerDomain(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(
            impressions = events.impressions,
            completes = events.completes
        ),
        errorUrls = error,
        images = imageSource?.let { listOf(NonLinearAdData.Image(it.location, creativeType ?: "unknown")) }.orEmpty(),
        timeOffset = timeOffset?.toSeconds()?.roundToInt(),
        overlayDuration = overlayDuration?.toSeconds()?.roundToInt(),
        width = width,
        height = height,
        apiFramework = apiFramework,
        creativeSequence = creativeSequence
    )

/**
 * The source's impressions and complete beacon lists go into the singular-named impression and
 * complete fields. Type goes through the enum mapping below.
 */
fun AdBreak.toAdBreakData(): AdBreakData =
    AdBreakData(
        type = type.toPlayerDomain(),
        position = position,
        beacons = AdBreakData.BeaconEvents(
            impression = events.impressions,
            complete = events.complete
        ),
        id = id
    )

/**
 * This is a one-to-one mapping. Because the when is an expression with no else branch, adding a
 * constant to AdBreak.AdBreakType stops compilation until it is mapped here.
 */
fun AdBreak.AdBreakType.toPlayerDomain(): AdBreakData.AdBreakType = when (this) {
    AdBreak.AdBreakType.PREROLL -> AdBreakData.AdBreakType.PREROLL
    AdBreak.AdBreakType.MIDROLL -> AdBreakData.AdBreakType.MIDROLL
    AdBreak.AdBreakType.POSTROLL -> AdBreakData.AdBreakType.POSTROLL
    AdBreak.AdBreakType.UNKNOWN -> AdBreakData.AdBreakType.UNKNOWN
    AdBreak.AdBreakType.SIDECAR -> AdBreakData.AdBreakType.SIDECAR
}

/**
 * The break's duration comes from the nested adBreak, converted to milliseconds. Linear ads keep
 * their source order.
 */
fun NonLinearAdBreak.toNonLinearAdbreakData(): NonLinearBreakData =
    NonLinearBreakData(
        adBreak = adBreak.toAdBreakData(),
        durationMs = Duration(adBreak.duration.toMilliseconds()),
        linearAds = linearAds.map { it.toLinearAdData() },
        manifest = manifest.toManifestData()
    )

fun NonLinearAdBreak.Manifest.toManifestData(): NonLinearBreakData.ManifestData =
    NonLinearBreakData.ManifestData(
        url = url,
        type = type
    )

/**
 * A null companion or null verifications stay null
 * rather than becoming empty, while null viewable impressions become an empty list.
 */
fun LinearAd.toLinearAdData(): LinearAdData =
    LinearAdData(
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toPlayerDomain(),
        creativeId = creativeId,
        title = title,
        beacons = LinearAdData.BeaconEvents(
            impressions = events.impressions,
            firstQuartiles = events.firstQuartiles,
            midpoints = events.midpoints,
            thirdQuartiles = events.thirdQuartiles,
            completes = events.completes,
            clickTrackings = events.clickTrackings,
            skips = events.skips,
            resumes = events.resumes,
            pauses = events.pauses
        ),
        errorUrls = error,
        viewableImpressions = viewableImpressions.toPlayerDomain(),
        companions = adCompanion?.let { listOf(it.toPlayerDomain()) },
        iconData = icon?.toPlayerDomain(),
        clickThroughUrl = clickThroughUrl,
        type = type.toPlayerDomain(),
        adSkipAfterSeconds = skipOffset,
        verifications = verifications?.map { it.toPlayerDomain() },
        apiFramework = apiFramework,
        creativeSequence = creativeSequence,
        durationMs = Duration(duration.toMilliseconds()),
        adLayout = adLayout?.let {
            // A null adLayout stays null. Otherwise the type and fade durations are copied as they
            // are, and the width, height, x and y percent values go into the adFrame percentage
            // fields without any conversion.
            LinearAdData.AdLayout(
                type = it.type,
                adFrameWidthPercentage = it.widthPercent,
                adFrameHeightPercentage = it.heightPercent,
                adFrameXPercentage = it.xPercent,
                adFrameYPercentage = it.yPercent,
                fadeInDuration = it.fadeInDuration,
                fadeOutDuration = it.fadeOutDuration
            )
        }
    )

/**
 * The vendor key, script and parameters are copied unchanged, one verification object per source
 * entry.
 */
fun LinearAd.Verification.toPlayerDomain(): LinearAdData.Verification =
    LinearAdData.Verification(
        vendorKey = vendorKey,
        verificationScript = verificationScript,
        verificationParameters = verificationParameters
    )

/**
 * A fallback image without a static resource
 * keeps a null resource.
 */
fun LinearAd.Icon.toPlayerDomain(): IconData =
    IconData(
        programName = programName,
        creativeUrl = creative,
        altText = altText,
        xPosition = xPosition,
        yPosition = yPosition,
        iconClickThrough = iconClickThrough,
        iconClickFallbackImages = iconClickFallbackImages.map {
            // Fallback images keep their source order and their width, height and alt text. Only
            // the url is taken from the static resource.
            IconData.IconFallbackImage(
                width = it.width,
                height = it.height,
                staticResource = it.staticResource?.url,
                altText = it.altText
            )
        }
    )

/**
 * providerName serves both as the API framework and as the creative's second argument. There is always
 * exactly one creative.
 */
fun LinearAd.AdCompanion.toPlayerDomain(): CompanionData =
    CompanionData(
        apiFramework = providerName,
        creatives = listOf(CompanionData.CompanionCreative(creative, providerName))
    )

/**
 * Unlike the ad break mapping, this has an else branch. Any LinearAd.Type constant not listed,
 * including one added later, quietly becomes AD and needs no change here to compile.
 */
fun LinearAd.Type.toPlayerDomain(): LinearAdData.Type = when (this) {
    LinearAd.Type.AD -> LinearAdData.Type.AD
    LinearAd.Type.FILLER -> LinearAdData.Type.FILLER
    LinearAd.Type.KIDS_BUMPER -> LinearAdData.Type.KIDS_BUMPER
    LinearAd.Type.SPONSOR -> LinearAdData.Type.SPONSOR
    else -> { LinearAdData.Type.AD }
}

/**
 * All eleven fields are copied one for one into a CompatAdSourceMetadata, which is returned as the
 * player's AdData.AdSourceMetadata type.
 */
fun Ad.AdSourceMetadata.toPlayerDomain(): AdData.AdSourceMetadata =
    CompatAdSourceMetadata(
        adId = adId,
        advertiserId = advertiserId,
        campaignId = campaignId,
        creativeId = creativeId,
        creativeName = creativeName,
        copyCode = copyCode,
        adSystem = adSystem,
        adSource = adSource,
        lineItemId = lineItemId,
        placementId = placementId,
        sponsor = sponsor
    )

/**
 * The receiver is a nullable list, so toLinearAdData can call this on the field directly without a
 * safe call. Entries are mapped in order, and all six viewability fields are copied unchanged.
 */
fun List<ViewableImpression>?.toPlayerDomain(): List<LinearAdData.ViewableImpression> = this?.map {
    LinearAdData.ViewableImpression(
        id = it.id,
        inScreenTime = it.inScreenTime,
        inScreenPercent = it.inScreenPercent,
        viewable = it.viewable,
        notViewable = it.notViewable,
        viewUndetermined = it.viewUndetermined
    )
}.orEmpty()
