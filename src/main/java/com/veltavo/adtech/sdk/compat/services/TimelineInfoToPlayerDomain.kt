/*
 * Converts ad-tech timeline info into a player Timeline. VOD info supplies its own chapters, while
 * any other info gets chapters built from the gaps between its ad breaks plus a final open-ended
 * chapter. Chapters and ad breaks that have linear ads are wrapped as AdTechRange values, sorted
 * by time offset and emitted in that order through the RangeBuilder DSL. Chapters become content
 * ranges, and ad breaks become promo breaks or typed ad breaks with their nested ads.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.isPreRoll
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.timeline.VodTimelineInfo
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import java.util.Date

/**
 * Length in milliseconds given to the last live chapter, added on top of the current time in
 * generateLiveChapters.
 */
const val DANGLING_LIVE_CHAPTER_FAKE_DURATION_MS = 172_800_000L // two days

/**
 * Each call gets a new RangeBuilder, so no builder state carries over between timelines.
 */
fun buildTimeline(build: RangeBuilder.() -> Timeline): Timeline {
    return build(RangeBuilder())
}

/**
 * enabled only decides the start position, and getCurrentTimeMs is only called when the info is
 * not VodTimelineInfo.
 */
internal fun TimelineInfo.toPlayerDomain(
    enabled: Boolean = false,
    getCurrentTimeMs: () -> Long = { Date().time },
): Timeline {
    return buildTimeline {
        val chapters = if (this@toPlayerDomain is VodTimelineInfo) {
            this@toPlayerDomain.chapters
        } else {
            // Generate chapters from the ad breaks for live timelines
            generateLiveChapters(getCurrentTimeMs())
        }
        // Playback is set to start at the stream start only when enabled and at least one ad break
        // is a pre-roll; otherwise no position is given.
        val playbackPosition: PlaybackPosition? = if (enabled && adBreaks.any { it.isPreRoll() }) {
            PlaybackPosition.StreamStartPosition
        } else {
            null
        }

        val chapterRanges = chapters.map { AdTechRange.ChapterRange(it) }

        // Breaks without linear ads are dropped here, so they add no range, no duration and no
        // index.
        val adBreakRanges: List<AdTechRange.AdBreakRange> = adBreaks
            .filter { it.linearAds.isNotEmpty() }
            .map { AdTechRange.AdBreakRange(it) }

        // Ad breaks are listed first and sortedBy keeps that order for equal offsets, so a break
        // and a chapter at the same offset emit the break first.
        val allChildRanges: List<AdTechRange> = adBreakRanges + chapterRanges

        val rangesSorted = allChildRanges.sortedBy { it.timeOffset }

        var adBreakCounter = 0

        // The total duration is the sum of the range durations, not the end of the last range. For
        // example, a 30000 ms break plus a 570000 ms chapter gives 600000.
        timeline(
            startTimeMs = StreamTime(0),
            durationMs = Duration(rangesSorted.sumOf { it.duration.toMilliseconds() }),
            position = playbackPosition,
            getData = { toTimelineData() }
        ) {
            for (legacyRange in rangesSorted) {
                when (legacyRange) {
                    is AdTechRange.ChapterRange -> {
                        it.content(
                            startTimeMs = StreamTime(legacyRange.timeOffset.toMilliseconds()),
                            durationMs = Duration(legacyRange.duration.toMilliseconds())
                        ) {
                            it.chapter(
                                startTimeMs = StreamTime(legacyRange.timeOffset.toMilliseconds()),
                                durationMs = Duration(legacyRange.duration.toMilliseconds()),
                            )
                        }
                    }
                    is AdTechRange.AdBreakRange -> {
                        // Promos are indexed by their place among all of the break's ads and never
                        // touch adBreakCounter.
                        if (legacyRange.adBreak.hasPromoBreak) {
                            it.promoBreak(
                                startTimeMs = StreamTime(legacyRange.timeOffset.toMilliseconds()),
                                durationMs = Duration(legacyRange.duration.toMilliseconds()),
                                getData = { legacyRange.adBreak.toAdBreakData() },
                            ) {
                                legacyRange.adBreak.linearAds.forEachIndexed { index, promo ->
                                    it.targetedPromo(
                                        startTimeMs = StreamTime(promo.timeOffset.toMilliseconds()),
                                        durationMs = Duration(promo.duration.toMilliseconds()),
                                        index = index,
                                        getData = { promo.toLinearAdData() }
                                    )
                                }
                            }
                        } else {
                            it.adBreak(
                                startTimeMs = StreamTime(legacyRange.timeOffset.toMilliseconds()),
                                durationMs = Duration(legacyRange.duration.toMilliseconds()),
                                index = adBreakRanges.indexOf(legacyRange),
                                type = legacyRange.adBreak.type.toPlayerDomain(),
                                getData = { legacyRange.adBreak.toAdBreakData() },
                            ) {
                                // Ads [bumper, ad, ad] get indices -1, 0 and 1.
                                legacyRange.adBreak.linearAds.forEach { ad ->
                                    if (ad.type == LinearAd.Type.KIDS_BUMPER) {
                                        // Kids bumpers take no position among the break's ads
                                        it.linearAd(
                                            startTimeMs = StreamTime(ad.timeOffset.toMilliseconds()),
                                            durationMs = Duration(ad.duration.toMilliseconds()),
                                            index = -1,
                                            getData = { ad.toLinearAdData() },
                                            isDanglingLinearAd = ad.isDanglingLinearAd,
                                        )
                                    } else {
                                        it.linearAd(
                                            startTimeMs = StreamTime(ad.timeOffset.toMilliseconds()),
                                            durationMs = Duration(ad.duration.toMilliseconds()),
                                            index = adBreakCounter,
                                            getData = { ad.toLinearAdData() },
                                            isDanglingLinearAd = ad.isDanglingLinearAd,
                                        )
                                        adBreakCounter++
                                    }
                                }
                            }
                        }
                    }
                }
                // Resetting after each range makes ad numbering restart at 0 in every break.
                adBreakCounter = 0
            }
        }
    }
}

/**
 * Breaks are walked in list order. Each gap between the previous break's end and the next break's
 * start becomes a chapter. With breaks 0–30 s and 600–660 s, the result is a chapter from 30 s
 * lasting 570 s, then the open chapter from 660 s.
 */
private fun TimelineInfo.generateLiveChapters(currentTime: Long = 0L): List<Chapter> {
    val chapters: MutableList<Chapter> = mutableListOf()
    var previousPosition: Playback.Position = Playback.Position(0L)
    adBreaks.forEach {
        val currentPosition = it.timeOffset.plus(it.duration)
        // A break at offset 0 adds no leading chapter and only moves previousPosition to its end.
        if (it.timeOffset > Playback.Position(0L)) {
            val chapter: Chapter = Chapter(
                previousPosition,
                it.timeOffset - previousPosition
            )
            chapters.add(chapter)
        }
        previousPosition = currentPosition
    }
    // The last chapter stays open with a fake duration past the current time
    val liveChapterDanglingDuration = currentTime + DANGLING_LIVE_CHAPTER_FAKE_DURATION_MS
    chapters.add(
        Chapter(
            previousPosition,
            Playback.Duration(liveChapterDanglingDuration)
        )
    )
    // This drops zero-length chapters, such as the gap between a break and one starting exactly at
    // its end.
    return chapters.filter { it.duration != Playback.Duration(0L) }.toList()
}
