/*
 * Converts deserialized vendor ad-break and ad models into domain AdBreak, LinearAd and PauseAd
 * objects. toLinearAdBreak shifts the break's offset by seekRangeStart, gives each ad a running
 * start position and maps each ad through toLinearAd. toLinearAd in turn uses the event,
 * source-metadata, companion and verification mappers. Verification data is gathered from the ad
 * extensions by adVerifications and then reduced to at most one entry per AdVerification. Null
 * vendor event lists become empty lists throughout.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.PauseAd

/**
 * Mapping extensions from the vendor models to the domain models.
 */
internal class VendorToDomainExt {

    fun DeserializedAdBreak.toLinearAdBreak(seekRangeStart: Playback.Duration = Playback.Duration(0L)) = run {
        val startPosition = Playback.Position(timeOffset) + seekRangeStart
        // Each ad starts where the previous one ends
        val adPositions = ads.runningFold(startPosition) { position, ad -> position + Playback.Duration(ad.duration) }
        // runningFold yields one more position than there are ads, and zip drops the trailing one,
        // which is the end of the last ad. With timeOffset 100, seekRangeStart 10 and ad durations
        // 15 and 30, the positions are 110, 125 and 155, and the two ads start at 110 and 125.
        val linearAds = ads.zip(adPositions).map { (ad, adPosition) -> ad.toLinearAd(adPosition) }

        // Both id and breakId take the vendor breakId; position replaces it with "pre" or "post"
        // only for preroll and postroll breaks.
        AdBreak(
            id = breakId,
            breakId = breakId,
            linearAds = linearAds,
            duration = Playback.Duration(duration),
            timeOffset = Playback.Position(timeOffset) + seekRangeStart,
            type = position.toDomain(),
            position = breakId.toPosition(position),
            events.toDomain(),
            typeIndex = -1,
            hasPromoBreak = linearAds.any { it.type == LinearAd.Type.PROMO }
        )
    }

    /**
     * clickThroughUrl is the first click-through or null, and verifications stay null when the ad
     * has no extensions.
     */
    fun DeserializedAd.toLinearAd(timeOffset: Playback.Position) = LinearAd(
        duration = Playback.Duration(duration),
        timeOffset = timeOffset,
        skipOffset = skipOffset,
        adId = adId,
        adSourceMetadata = fwParameters?.toDomain(),
        creativeId = creativeId,
        icon = null,
        events = events.toDomain(),
        apiFramework = apiFramework,
        adCompanion = apiFramework?.toAdCompanion(companions),
        clickThroughUrl = events.clickThroughs?.firstOrNull(),
        creative = creative,
        type = LinearAd.Type.AD,
        verifications = extensions?.adVerifications()?.toDomain(),
    )

    /**
     * Pause ads keep only impression and complete trackers, and they carry no verifications.
     */
    fun DeserializedAd.toPauseAd() = PauseAd(
        adId = adId,
        adSourceMetadata = fwParameters?.toDomain(),
        creative = creative,
        creativeId = creativeId,
        events = PauseAd.Events(
            events.impressions ?: emptyList(),
            completes = events.completes ?: emptyList()
        ),
        verifications = emptyList()
    )

    /**
     * Midroll and unrecognised positions fall through to the receiver string, which is the break
     * id.
     */
    private fun String.toPosition(position: DeserializedAdBreak.AdBreakPosition) = when (position) {
        DeserializedAdBreak.AdBreakPosition.PREROLL -> "pre"
        DeserializedAdBreak.AdBreakPosition.POSTROLL -> "post"
        else -> this
    }

    /**
     * Any position not listed here becomes UNKNOWN rather than failing.
     */
    private fun DeserializedAdBreak.AdBreakPosition.toDomain() = when (this) {
        DeserializedAdBreak.AdBreakPosition.PREROLL -> AdBreak.AdBreakType.PREROLL
        DeserializedAdBreak.AdBreakPosition.MIDROLL -> AdBreak.AdBreakType.MIDROLL
        DeserializedAdBreak.AdBreakPosition.POSTROLL -> AdBreak.AdBreakType.POSTROLL
        else -> AdBreak.AdBreakType.UNKNOWN
    }

    /**
     * The ad's framework and the companion's framework need not match exactly. An ad with
     * "brightline" can take a "brightline_selector" companion. Only the first matching companion
     * is checked, and null is returned if its framework or creative is missing.
     */
    private fun String.toAdCompanion(adCompanions: List<DeserializedAd.AdCompanion>?): LinearAd.AdCompanion? = if (
        this == "brightline" || this == "brightline_selector"
    ) {
        adCompanions
            ?.find { adComp ->
                adComp.apiFramework == "brightline" || adComp.apiFramework == "brightline_selector"
            }
            ?.let { adComp ->
                adComp.apiFramework
                    ?.let { apiFramework -> adComp.creative?.let { creative -> LinearAd.AdCompanion.BrightLine(creative, apiFramework) } }
            }
    } else null

    fun List<DeserializedAdExtension>.adVerifications() = filter {
        it.wrapperAdVerifications != null
    }.flatMap {
        // The preceding filter ensures wrapperAdVerifications is non-null here, so the `!!` cannot
        // throw.
        it.wrapperAdVerifications!!.flatMap { verifications ->
            verifications.adVerifications
        }
    }

    fun DeserializedAdBreak.Events.toDomain() = AdBreak.Events(
        impressions = impressions ?: emptyList(),
        complete = complete ?: emptyList()
    )

    /**
     * Missing tracker lists default to empty, except clickTrackings, which is passed through
     * unchanged.
     */
    fun DeserializedAd.Events.toDomain() = LinearAd.Events(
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

    fun DeserializedAd.FreeWheelParameters.toDomain() = Ad.AdSourceMetadata(
        adId = adId,
        campaignId = campaignId,
        creativeId = creativeId
    )

    /**
     * Yields at most one Verification per AdVerification. Later non-null values overwrite earlier
     * ones, so verifications [{script a, params null}, {script b, params p}] give script b with
     * params p.
     */
    fun List<DeserializedAdExtension.AdVerification>.toDomain(): List<LinearAd.Verification> {

        /**
         * Collects the last non-null resources found in the verifications of an AdVerification.
         */
        data class AdVerificationState(
            val vendorKey: String,
            var javascriptResource: String? = null,
            var verificationParameters: String? = null,
        )

        return mapNotNull {

            val state = AdVerificationState(vendorKey = it.vendor)

            for (verification in it.verifications) {
                verification.javascriptResource?.let { javascriptResource ->
                    state.javascriptResource = javascriptResource
                }
                verification.verificationParameters?.let { verificationParameters ->
                    state.verificationParameters = verificationParameters
                }
            }

            /**
             * Entries lacking either a script or parameters after the loop are dropped from the
             * result.
             */
            val javascriptResource = state.javascriptResource ?: return@mapNotNull null
            val verificationParameters = state.verificationParameters ?: return@mapNotNull null

            LinearAd.Verification(
                vendorKey = state.vendorKey,
                verificationScript = javascriptResource,
                verificationParameters = verificationParameters
            )
        }
    }
}
