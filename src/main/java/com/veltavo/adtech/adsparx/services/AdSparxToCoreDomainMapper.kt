package com.veltavo.adtech.adsparx.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.NonLinearAdBreak
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.ralranex.gmss.models.AdSparxAdBreak
import com.ralranex.gmss.models.AdSparxAdCompanion
import com.ralranex.gmss.models.AdSparxAdMetadata
import com.ralranex.gmss.models.AdSparxAdVerification
import com.ralranex.gmss.models.AdSparxIcon
import com.ralranex.gmss.models.AdSparxLinearAd
import com.ralranex.gmss.models.AdSparxNonLinearAd
import com.ralranex.gmss.models.AdSparxNonLinearAdbreak
import kotlin.math.roundToInt
import kotlin.math.abs

/**
 * Slot id that marks a companion as carrying shoppable overlay data; toShoppableOverlayData
 * compares against the same literal.
 */
const val AD_SLOT_ID_SHOPPABLE_PAUSE_AD = "shoppable_overlay"
const val PREROLL_EPSILON_MS = 100L

internal object AdSparxToCoreDomainMapper {

    /**
     * Null, or any string other than the four listed, maps to a regular AD, so an unknown type is
     * never rejected.
     */
    private fun getAdType(type: String?): LinearAd.Type {
        return when (type) {
            "SPONSOR" -> LinearAd.Type.SPONSOR
            "PROMO" -> LinearAd.Type.PROMO
            "KIDS_BUMPER" -> LinearAd.Type.KIDS_BUMPER
            "FILLER" -> LinearAd.Type.FILLER
            else -> LinearAd.Type.AD
        }
    }

    /**
     * Both "pre" and "pre0" count as preroll, and every other unlisted position string is classed
     * as midroll.
     */
    private fun getDomainType(position: String): AdBreak.AdBreakType {
        return when (position) {
            "pre" -> AdBreak.AdBreakType.PREROLL
            "pre0" -> AdBreak.AdBreakType.PREROLL
            "post" -> AdBreak.AdBreakType.POSTROLL
            "sidecar" -> AdBreak.AdBreakType.SIDECAR
            else -> AdBreak.AdBreakType.MIDROLL
        }
    }

    /**
     * Only the shoppable slot yields data. The image is the first static resource whose url is
     * neither null nor blank, and the product fields are null when metadata is missing.
     */
    private fun AdSparxAdCompanion.toShoppableOverlayData(): PauseAd.ShoppableOverlayData? {
        if (adSlotId != "shoppable_overlay") {
            return null
        }

        val imageUrl = staticResources
            ?.firstOrNull { !it.url.isNullOrBlank() }
            ?.url

        return PauseAd.ShoppableOverlayData(
            adSlotId,
            imageUrl,
            metadata?.productId,
            metadata?.productName,
            metadata?.productPrice,
            metadata?.productQrUrl
        )
    }

    /**
     * The ad id is always "pause". The creative and its type come from the first static resource
     * with a non-null url. Only the first companion is checked for shoppable data, so a shoppable
     * companion in a later position is ignored.
     */
    fun AdSparxNonLinearAd.toPauseAd(): PauseAd {
        val staticResource = staticResources
            ?.firstOrNull { it.url != null }

        val companion = companions?.firstOrNull()

        return PauseAd(
            adId = "pause",
            adSourceMetadata = adMetadata?.toDomain(),
            creative = staticResource?.url,
            creativeId = creativeId,
            creativeType = staticResource?.creativeType,
            events = PauseAd.Events(
                events.impressions ?: emptyList(),
                events.completes ?: emptyList()
            ),
            error = error ?: emptyList(),
            apiFramework = apiFramework,
            shoppableOverlayData = companion?.toShoppableOverlayData()
        )
    }

    /**
     * Offset and overlay duration are converted to Double before wrapping, and a missing value
     * stays null rather than becoming zero. adId is always null.
     */
    fun AdSparxNonLinearAd.toTicketStubAd(): TicketStubAd {
        val staticResource = staticResources?.firstOrNull { it.url != null }
        return TicketStubAd(
            scalable = scalable,
            adType = "ticket-stub",
            width = width,
            height = height,
            timeOffset = offset?.toDouble()?.let { Playback.Duration(it) },
            clickThrough = clickThrough,
            overlayDuration = overlayDuration?.toDouble()?.let { Playback.Duration(it) },
            adId = null,
            adSourceMetadata = adMetadata?.toDomain(),
            creative = staticResource?.url,
            creativeId = creativeId,
            creativeType = staticResource?.creativeType,
            events = TicketStubAd.Events(
                events.impressions ?: emptyList(),
                events.completes ?: emptyList()
            ),
            error = error ?: emptyList(),
            apiFramework = apiFramework
        )
    }

    /**
     * Unlike the pause and ticket-stub mappings, this takes the first static resource even when
     * its url is null, so creative can be null while creativeType is set.
     */
    fun AdSparxNonLinearAd.toBrandedContent(): BrandedContent {
        val staticResource = staticResources?.firstOrNull()
        return BrandedContent(
            scalable = scalable,
            adType = "branded-content",
            width = width,
            height = height,
            timeOffset = offset?.toDouble()?.let { Playback.Duration(it) },
            overlayDuration = overlayDuration?.toDouble()?.let { Playback.Duration(it) },
            adId = null,
            adSourceMetadata = adMetadata?.toDomain(),
            creative = staticResource?.url,
            creativeId = creativeId,
            creativeType = staticResource?.creativeType,
            events = BrandedContent.Events(
                events.impressions ?: emptyList(),
                events.completes ?: emptyList()
            ),
            error = error ?: emptyList(),
            apiFramework = apiFramework
        )
    }

    fun AdSparxAdBreak.toDomain(
        timeOffsetOverride: Playback.Position? = null,
        insertDanglingFiller: Boolean = false,
        typeIndex: Int = -1
    ): AdBreak {
        // The break start is the override when one is given, otherwise the server offset. Offsets
        // within 100 ms of zero either way, such as 60 or -40 ms, snap to exactly zero. The
        // snapped value also feeds the fallback ids and the filler check.
        var previousTimeOffset = timeOffsetOverride ?: Playback.Position(timeOffset)
        if (abs(previousTimeOffset.toMilliseconds()) < 100L) previousTimeOffset = Playback.Position(0L)
        // Each ad starts where the previous one ends
        val ads = this.ads.zip(this.ads.scan(previousTimeOffset) { offset, ad -> offset + Playback.Duration(ad.duration) })
        // scan yields one more position than there are ads, the last being the break end, and zip
        // drops it. For a break at P with ads lasting d1 and d2, the ads start at P and P+d1.
        val adList = ads.map { it.first.toDomain(it.second) }.toMutableList()
        // The preferred id is breakId, then id, then the position followed by the offset in
        // brackets. adBreakId below skips breakId, so the two ids differ whenever breakId is set.
        val breakId = this.breakId.orNullIfBlank()
            ?: id.orNullIfBlank()
            ?: "${position}[$previousTimeOffset]"
        val adBreakId = id.orNullIfBlank() ?: "${position}[$previousTimeOffset]"
        // The total is the sum of the mapped ad durations, before any filler is added.
        var duration = adList.fold(Playback.Duration(0L)) { totalDuration, ad -> totalDuration + ad.duration }

        // Filler is added only when it is requested and the snapped start is after zero, so a
        // break at offset zero never gets one.
        if (!insertDanglingFiller) {
            // No need to insert dangling filler
        } else if (previousTimeOffset > Playback.Position(0L)) {
            // Insert a dangling filler ad lasting 48 hours
            val danglingFillerSlate = LinearAd(
                Playback.Duration(172_800_000L),
                previousTimeOffset + duration,
                isDanglingLinearAd = true
            )
            // The filler starts where the last real ad ends, and its 48 hours are added to the
            // break total.
            adList.addAll(listOf(danglingFillerSlate))
            duration += danglingFillerSlate.duration
        }

        // The promo flag is checked over the final list, so it sees the filler too, and it is true
        // when any ad has PROMO type.
        return AdBreak(
            adBreakId,
            breakId,
            adList.toList(),
            duration,
            previousTimeOffset,
            getDomainType(position),
            position,
            events.toDomain(),
            typeIndex,
            adList.any { it.type == LinearAd.Type.PROMO }
        )
    }

    /**
     * Reuses the linear break mapping with no offset override and no filler, so the ads are timed
     * from the break's own offset. linearAds repeats the same list that adBreak holds.
     */
    fun AdSparxNonLinearAdbreak.toDomain(
        typeIndex: Int = -1
    ): NonLinearAdBreak {
        val ab = breakData.toDomain(typeIndex = typeIndex)

        return NonLinearAdBreak(
            adBreak = ab,
            linearAds = ab.linearAds,
            manifest = adManifestData.toDomain(),
        )
    }

    /**
     * Only the first companion and the first icon are mapped, and either becomes null when its own
     * mapping rejects it. Verifications that fail to map are dropped. creativeSequence is rounded
     * to the nearest Int, so 2.5 gives 3.
     */
    fun AdSparxLinearAd.toDomain(timeOffset: Playback.Position): LinearAd = LinearAd(
        Playback.Duration(duration),
        timeOffset,
        skipOffset,
        id,
        adMetadata?.toDomain(),
        creativeId,
        error ?: emptyList(),
        events?.toDomain() ?: LinearAd.Events(),
        viewableImpression,
        apiFramework,
        companions?.firstOrNull()?.toDomain(),
        icons.firstOrNull()?.toDomain(),
        clickThrough,
        videoId,
        title,
        getAdType(type),
        adVerifications?.mapNotNull { it.toDomain() },
        creativeSequence = creativeSequence?.let { it.roundToInt() },
        adLayout = this.adLayout?.let {
            LinearAd.AdLayout(
                type = it.type,
                xPercent = it.xPercent,
                yPercent = it.yPercent,
                widthPercent = it.widthPercent,
                heightPercent = it.heightPercent,
                fadeInDuration = it.fadeInDuration,
                fadeOutDuration = it.fadeOutDuration
            )
        }
    )

    /**
     * Only the BrightLine frameworks with at least one iframe resource produce a companion, using
     * the first iframe. Every other framework yields null.
     */
    private fun AdSparxAdCompanion.toDomain(): LinearAd.AdCompanion? {
        when (this.apiFramework) {
            "brightline", "brightline_selector" -> {
                val iframe = iframeResources?.firstOrNull() ?: return null
                return LinearAd.AdCompanion.BrightLine(iframe, this.apiFramework)
            }
            else -> return null
        }
    }

    /**
     * The icon needs a program name, the VAST framework and a PNG static resource with a url, and
     * any missing piece drops it. A width or height of exactly 0.0 is read as unset and replaced
     * by 206 by 64. Only the first icon click is used.
     */
    private fun AdSparxIcon.toDomain(): LinearAd.Icon? {
        val program = this.program ?: return null
        if (apiFramework != "VAST") return null
        val image = staticResources?.firstOrNull { it.creativeType == "image/png" } ?: return null
        val url = image.url ?: return null

        val defaultWidth = 206.0
        val defaultHeight = 64.0

        return LinearAd.Icon(
            programName = program,
            creative = url,
            providerName = apiFramework,
            width = if (width == 0.0) defaultWidth else width,
            height = if (height == 0.0) defaultHeight else height,
            altText = altText,
            xPosition = xPosition,
            yPosition = yPosition,
            iconClickThrough = iconClicks?.firstOrNull()?.iconClickThrough,
            iconClickFallbackImages = iconClicks?.firstOrNull()?.toDomain() ?: emptyList()
        )
    }

    /**
     * Returns null when the click has no fallback images; the icon mapping turns that into an
     * empty list.
     */
    private fun AdSparxIcon.IconClick.toDomain(): List<LinearAd.Icon.IconFallbackImage>? =
        iconClickFallbackImages?.map {
            LinearAd.Icon.IconFallbackImage(
                it.width,
                it.height,
                LinearAd.Icon.IconFallbackImage.StaticResource(
                    it.staticResource?.url,
                    it.staticResource?.creativeType
                ),
                it.altText
            )
        }

    /**
     * Accepts the first JavaScript resource marked omid that has a value and a browserOptional of
     * exactly true, so a null browserOptional does not match. Without that url, a vendor and
     * parameters, the verification is dropped.
     */
    fun AdSparxAdVerification.toDomain(): LinearAd.Verification? {
        val omidJsResourceUrl = this.javaScriptResource?.firstOrNull {
            it.apiFramework == "omid" && it.value != null && it.browserOptional == true
        }?.value
        val vendorKey = this.vendor
        val verificationParameters = this.verificationParameters

        return if (omidJsResourceUrl != null && vendorKey != null && verificationParameters != null) {
            LinearAd.Verification(vendorKey, omidJsResourceUrl, verificationParameters)
        } else {
            null
        }
    }

    private fun AdSparxAdMetadata.toDomain(): Ad.AdSourceMetadata = Ad.AdSourceMetadata(
        adId = adId,
        campaignId = campaignId,
        creativeId = creativeId,
        advertiserId = advertiserId,
        creativeName = creativeName,
        copyCode = copyCode,
        adSystem = adSystem,
        adSource = adSource,
        lineItemId = lineItemId,
        placementId = placementId,
        sponsor = sponsor
    )

    private fun AdSparxAdBreak.Events.toDomain() = AdBreak.Events(
        impressions = impressions ?: emptyList(),
        complete = complete ?: emptyList()
    )

    private fun AdSparxNonLinearAdbreak.Manifest.toDomain() = NonLinearAdBreak.Manifest(
        url = url,
        type = type
    )

    /**
     * Null tracking lists become empty, except clickTrackings, which is passed through unchanged
     * rather than defaulted.
     */
    private fun AdSparxLinearAd.Events.toDomain() = LinearAd.Events(
        impressions = impressions ?: emptyList(),
        firstQuartiles = firstQuartiles ?: emptyList(),
        midpoints = midpoints ?: emptyList(),
        thirdQuartiles = thirdQuartiles ?: emptyList(),
        completes = completes ?: emptyList(),
        clickTrackings = clickTrackings,
        skips = skips ?: emptyList(),
        resumes = resumes ?: emptyList(),
        pauses = pauses ?: emptyList()
    )
}
