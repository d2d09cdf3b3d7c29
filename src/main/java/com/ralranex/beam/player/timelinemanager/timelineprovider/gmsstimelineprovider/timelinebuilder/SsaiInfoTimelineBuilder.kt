/*
 * Converts an SsaiInfo payload into a Timeline by walking its forecastTimeline entries in list
 * order and adding ad-break or content ranges through the RangeBuilder's timeline builder.
 * buildTimeline is the only public method: it first computes the total duration and the initial
 * playback position, then handles each entry according to its schema. For ad-break entries it uses
 * the promo builder when any break contains a PROMO ad, and the linear ad-break path otherwise.
 * Data that does not become a range (non-linear ads, non-linear breaks, zero-length breaks,
 * session id and view urls) is packed into a TimelineData returned from the getData lambda.
 * Ad-break entries refer to vendorAttributes.breaks by adBreakIndex.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinebuilder

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.RangeBuilder.ContentBuilder
import com.veltavo.player.common.models.timeline.RangeBuilder.TimelineBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.isZero
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.EmptyAdBreak
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdType
import com.veltavo.player.common.models.timeline.vastdata.NonLinearBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.ralranex.beam.player.timelinemanager.common.Constants
import com.ralranex.beam.player.timelinemanager.common.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.common.models.isDynamic
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.buildLinearAdsFromAdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.buildPromoBreaksFromAdSparxAdBreaks
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.getAdBreakData
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.getLinearAdData
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.positionToDomainType
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.toPlayerDomain
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAdbreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry.Schema
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.SsaiInfo

/**
 * Builder for `Timeline` using data of type `SsaiInfo`, iterating forecastTimeline and constructing `Timeline` data
 *
 */
internal class SsaiInfoTimelineBuilder(private val rangeBuilder: RangeBuilder = RangeBuilder()) {
    /**
     * Holds the ad type string that hasPromo compares, ignoring case.
     */
    object AdTypes {
        const val PROMO = "PROMO"
    }

    /**
     * Builds timeline from timeline data of type `SsaiInfo`
     *
     * @param ssaiInfo - SsaiInfo data source for timeline
     * @param streamManifestType - manifest type of the stream
     * @return - `Timeline` built from the SsaiInfo data
     */
    fun buildTimeline(
        ssaiInfo: SsaiInfo,
        streamManifestType: StreamManifestType,
    ): Timeline {
        // Both the range start and the timeline start time are zero, so every offset used below is
        // a stream position counted from the beginning of the stream.
        val rangeStart = StreamTime(0L)
        val rangeSubtitle = StreamTime(0L)

        return rangeBuilder.timeline(
            startTimeMs = rangeStart,
            durationMs = getInitialTimelineDuration(ssaiInfo, streamManifestType),
            isLive = streamManifestType.isDynamic,
            startTime = rangeSubtitle,
            getData = { toTimelineData(ssaiInfo) },
            position = getInitialPlaybackPosition(ssaiInfo, streamManifestType),
        ) {
            // Entries are appended in the order the forecast lists them, and schemas other than
            // AD_BREAK and CHAPTER add nothing.
            ssaiInfo.forecastTimeline.forEach { entry ->
                when (entry.event.schema) {
                    Schema.AD_BREAK -> {
                        // hasPromo checks the whole break list on each ad-break entry, so a single
                        // PROMO ad anywhere sends every ad-break entry to the promo builder.
                        val adBreaks = ssaiInfo.vendorAttributes.breaks
                        if (adBreaks.hasPromo()) {
                            it.buildPromoBreaksFromAdSparxAdBreaks(entry, adSparxAdBreaks = adBreaks)
                        } else {
                            buildAdBreaksFromAdSparxAdBreaks(
                                timelineBuilder = it,
                                entry = entry,
                                adSparxAdBreaks = adBreaks,
                            )
                        }
                    }

                    Schema.CHAPTER -> {
                        buildContentFromAdSparxTimelineEntry(
                            timelineBuilder = it,
                            entry = entry,
                            isDynamic = streamManifestType.isDynamic,
                        )
                    }

                    else -> {
                        /* do nothing */
                    }
                }
            }
        }
    }

    /**
     * Returns StreamStartPosition only for a live stream that has a preroll break, and null in
     * every other case.
     */
    private fun getInitialPlaybackPosition(
        ssaiInfo: SsaiInfo,
        streamManifestType: StreamManifestType,
    ): PlaybackPosition.StreamStartPosition? =
        if (isLivePrerollAdPresent(ssaiInfo, streamManifestType)) {
            PlaybackPosition.StreamStartPosition
        } else {
            null
        }

    private fun buildAdBreaksFromAdSparxAdBreaks(
        timelineBuilder: TimelineBuilder,
        entry: AdSparxTimelineEntry,
        adSparxAdBreaks: List<AdSparxAdBreak>,
    ) {
        // Only start events of ad breaks that carry an index produce a range, so end events and
        // entries without an index are skipped.
        val adBreakIndex = entry.event.adBreakIndex

        if (entry.event.isAdBreak() && entry.event.isStart() && adBreakIndex != null) {
            // The index must lie in 0..size-1. For example, with three breaks, index 3 adds
            // nothing.
            if (adBreakIndex <= adSparxAdBreaks.size - 1) {
                adSparxAdBreaks[adBreakIndex].also { asab ->
                    val adBreakDuration = Duration(asab.duration)

                    // Breaks of zero duration get no range here. getEmptyAdBreaks reports them
                    // separately in TimelineData.
                    if (!adBreakDuration.isZero()) {
                        // The range starts at the break's own timeOffset, not at the entry's time,
                        // and the entry's adBreakIndex is kept as the range index.
                        timelineBuilder.adBreak(
                            startTimeMs = StreamTime(asab.timeOffset),
                            durationMs = Duration(asab.duration),
                            index = adBreakIndex,
                            type = positionToDomainType(asab.position),
                            getData = {
                                asab.getAdBreakData()
                            },
                        ) {
                            it.buildLinearAdsFromAdSparxAdBreak(asab)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only breaks whose duration is exactly 0.0, which is the same set that the zero check
     * in buildAdBreaksFromAdSparxAdBreaks leaves out, and turns each one into a point marker at
     * its timeOffset.
     */
    private fun List<AdSparxAdBreak>.getEmptyAdBreaks(): List<EmptyAdBreak> =
        filter { it.duration == 0.0 }
            .map { asab ->
                EmptyAdBreak(
                    timeMs = StreamTime(asab.timeOffset),
                    asab.getAdBreakData(),
                )
            }

    /**
     * Returns at most three items, in a fixed order: a pause ad (or, when there is none, the first
     * ad with a null or blank type), then a ticket stub, then branded content. Only the first
     * match of each kind is kept. For example, ads typed [null, PAUSE_AD] give just the PAUSE_AD
     * entry.
     */
    private fun SsaiInfo.getNonLinearAdDataList(
        vendorAttributes: SsaiInfo.VendorAttributes,
    ): List<NonLinearAdData> {
        val nonLinearAdData = mutableListOf<NonLinearAdData>()

        // The Elvis chain tries the untyped ad only when no PAUSE_AD ad was found.
        getNonLinearAdByType(this) { it.type == NonLinearAdType.PAUSE_AD.type }?.let {
            nonLinearAdData.add(it)
        } ?: getNonLinearAdByType(this) { it.type.isNullOrBlank() }?.let {
            nonLinearAdData.add(it)
        }

        getNonLinearAdByType(this) { it.type == NonLinearAdType.TICKET_STUB.type }?.let {
            nonLinearAdData.add(it)
        }

        getNonLinearAdByType(this) { it.type == NonLinearAdType.BRANDED_CONTENT.type }?.let {
            nonLinearAdData.add(it)
        }

        return nonLinearAdData
    }

    /**
     * Converts the first non-linear ad that satisfies matcher, or returns null when none matches.
     */
    private fun getNonLinearAdByType(
        info: SsaiInfo,
        matcher: (AdSparxNonLinearAd) -> Boolean,
    ): NonLinearAdData? = info.vendorAttributes.nonLinearAds
        .firstOrNull(matcher)
        ?.toNonLinearAdData()

    private fun getInitialTimelineDuration(
        ssaiInfo: SsaiInfo,
        streamManifestType: StreamManifestType,
    ): Duration {
        // Adds up the durations of all breaks, including zero-length ones. For example, breaks of
        // 30.0 and 15.0 give 45.0.
        val mediaVodDuration =
            ssaiInfo.vendorAttributes.breaks.fold(Duration(0L)) { total, item ->
                total + Duration(item.duration)
            }

        // A live timeline is that sum plus the dangling indefinite range constant. VOD uses the
        // stream position of the last forecast entry instead.
        return if (streamManifestType.isDynamic) {
            mediaVodDuration + Constants.danglingIndefiniteRangeDuration
        } else {
            val lastMediaVodEvent = ssaiInfo.forecastTimeline.lastOrNull()

            // An empty forecast gives a zero duration.
            Duration(lastMediaVodEvent?.time?.streamPosition ?: 0.0)
        }
    }

    /**
     * Only chapter start events are handled. Each one becomes a content range that wraps a single
     * chapter with the same start and duration.
     */
    private fun buildContentFromAdSparxTimelineEntry(
        timelineBuilder: TimelineBuilder,
        entry: AdSparxTimelineEntry,
        isDynamic: Boolean,
    ) {
        if (entry.event.isChapter() && entry.event.isStart()) {
            // For live streams every chapter gets the indefinite range constant. For VOD a missing
            // event duration counts as zero, and the entry is then skipped.
            val duration = getDurationMs(entry = entry, isDynamic = isDynamic)

            if (!duration.isZero()) {
                timelineBuilder.content(
                    startTimeMs = StreamTime(entry.time.streamPosition),
                    durationMs = duration,
                ) {
                    buildChapterFromAdSparxTimelineEntry(it, entry, isDynamic)
                }
            }
        }
    }

    private fun buildChapterFromAdSparxTimelineEntry(
        contentBuilder: ContentBuilder,
        entry: AdSparxTimelineEntry,
        isDynamic: Boolean,
    ) {
        // Uses the same getDurationMs call as buildContentFromAdSparxTimelineEntry, so the chapter
        // covers the same span as its content range.
        val duration = getDurationMs(entry = entry, isDynamic = isDynamic)

        if (!duration.isZero()) {
            contentBuilder.chapter(
                startTimeMs = StreamTime(entry.time.streamPosition),
                durationMs = duration,
                annotations = emptyList(),
            )
        }
    }

    /**
     * The properties are initialised vals, so each list is computed once, when this object is
     * created.
     */
    private fun toTimelineData(ssaiInfo: SsaiInfo): TimelineData {
        val vendorAttributes = ssaiInfo.vendorAttributes
        return object : TimelineData {
            override val nonLinearAdData: List<NonLinearAdData> = ssaiInfo.getNonLinearAdDataList(vendorAttributes)
            override val nonLinearBreakData: List<NonLinearBreakData> = ssaiInfo.getNonLinearBreakDataList()
            override val emptyAdBreaks: List<EmptyAdBreak> = ssaiInfo.vendorAttributes.breaks.getEmptyAdBreaks()
            override val streamProviderSessionId: String? = vendorAttributes.sessionId
            override val videoViewUrls: List<String>? = vendorAttributes.videoView
        }
    }

    /**
     * Maps every non-linear break one-to-one, keeping the list order.
     */
    private fun SsaiInfo.getNonLinearBreakDataList(): List<NonLinearBreakData> =
        this.vendorAttributes.nonLinearBreaks.map { it.toNonLinearBreakData() }

    /**
     * Ad break data, duration and linear ads come from the wrapped breakData, and the manifest
     * keeps the break's ad manifest url and type.
     */
    private fun AdSparxNonLinearAdbreak.toNonLinearBreakData(): NonLinearBreakData = NonLinearBreakData(
        adBreak = this.breakData.getAdBreakData(),
        durationMs = Duration(this.breakData.duration),
        linearAds = this.breakData.ads.map { it.getLinearAdData() },
        manifest =
            NonLinearBreakData.ManifestData(
                url = this.adManifestData.url,
                type = this.adManifestData.type,
            ),
    )

    /**
     * Fills in defaults so that lists are never null: missing impressions, completes and error
     * urls become empty lists.
     */
    private fun AdSparxNonLinearAd.toNonLinearAdData(): NonLinearAdData {
        // Only the first static resource that has a url is used as image
        val staticResource = this.staticResources?.firstOrNull { it.url != null }
        // The creative type is taken from the same resource that supplies the url, so the image
        // and its type always match.
        val creativeType = staticResource?.creativeType

        return NonLinearAdData(
            type = this.type,
            adSourceMetadata = this.adMetadata?.toPlayerDomain(),
            creativeId = this.creativeId,
            beacons =
                NonLinearAdData.BeaconEvents(
                    impressions = this.events.impressions ?: emptyList(),
                    completes = this.events.completes ?: emptyList(),
                ),
            errorUrls = this.error ?: emptyList(),
            clickThroughUrl = this.clickThrough,
            images =
                staticResource?.url?.let {
                    // Builds at most one image. When the chosen resource has no creative type, it
                    // is recorded as "unknown".
                    listOf(
                        NonLinearAdData.Image(
                            url = it,
                            creativeType = creativeType ?: "unknown",
                        ),
                    )
                } ?: emptyList(),
            width = this.width,
            height = this.height,
            timeOffset = this.offset,
            overlayDuration = this.overlayDuration,
            apiFramework = this.apiFramework,
            creativeSequence = this.creativeSequence?.toInt(),
        )
    }

    /**
     * True when any ad in any break has type PROMO in any letter case, for example "promo". An
     * empty break list gives false.
     */
    private fun List<AdSparxAdBreak>.hasPromo() = any { asab ->
        asab.ads.any { ad ->
            ad.type.equals(AdTypes.PROMO, ignoreCase = true)
        }
    }

    private fun isLivePrerollAdPresent(
        ssaiInfo: SsaiInfo,
        streamManifestType: StreamManifestType,
    ): Boolean {
        val breaks = ssaiInfo.vendorAttributes.breaks
        // Preroll is decided by mapping each break's position through positionToDomainType, not by
        // time offset.
        val hasPreroll = breaks.any { positionToDomainType(it.position) == AdBreakData.AdBreakType.PREROLL }
        // A preroll counts only when the stream is also dynamic. VOD prerolls return false.
        if (hasPreroll) {
            // Check if this is a Live stream
            if (streamManifestType.isDynamic) {
                return true
            }
        }

        return false
    }

    /**
     * Live chapters have no known end, so they use the indefinite constant whatever the event's
     * duration.
     */
    private fun getDurationMs(
        entry: AdSparxTimelineEntry,
        isDynamic: Boolean,
    ): Duration =
        if (isDynamic) {
            Constants.danglingIndefiniteRangeDuration
        } else {
            Duration((entry.event.duration ?: 0.0))
        }
}
