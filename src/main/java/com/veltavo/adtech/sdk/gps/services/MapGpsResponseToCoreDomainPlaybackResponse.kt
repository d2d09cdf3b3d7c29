/*
 * Turns a deserialized GPS SSAI response into the core PlaybackResponse. Ad breaks are mapped
 * first and chapters are built from the forecast timeline. Both lists are then handed to each
 * timeline entry's builder so that entries can refer to them, and entries that map to null are
 * dropped from the timeline. Fields the GPS response has no source for, the interstitial URL and
 * the ping template, are set to null.
 */
package com.veltavo.adtech.sdk.gps.services

import com.veltavo.adtech.adsparx.services.AdSparxToCoreDomainMapper
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsSsaiInfo
import com.ralranex.gmss.models.GpsTimelineEntry

/**
 * Maps a deserialized GPS response to the core domain: ad breaks from the vendor attributes,
 * chapters and timeline entries from the forecast timeline, the first non-linear ad as pause ad.
 */
internal fun mapGpsResponseToCoreDomainPlaybackResponse(
    gpsResponse: GpsSsaiInfo,
    disabledCapabilities: Set<Capability>,
): PlaybackResponse = with(AdSparxToCoreDomainMapper) {
    val vendorAttributes = gpsResponse.vendorAttributes
    val breaks = vendorAttributes.breaks
    // typeIndex counts the earlier breaks that share this break's position, so breaks at positions
    // A, B, B, A get indexes 0, 0, 1, 1.
    val adBreaks = breaks.mapIndexed { index, adBreak ->
        adBreak.toDomain(typeIndex = breaks.take(index).count { it.position == adBreak.position })
    }
    // Built before the timeline is mapped, because chapter entries are resolved against this list.
    val chapters = gpsResponse.forecastTimeline.buildChaptersFromDeserializedEntries()
    PlaybackResponse(
        forecastTimeline = gpsResponse.forecastTimeline.mapNotNull { it.buildTimelineEntry(adBreaks, chapters) },
        sessionId = vendorAttributes.sessionId,
        interstitialURL = null,
        videoView = vendorAttributes.videoView,
        pingUrlTemplate = null,
        adBreaks = adBreaks,
        chapters = chapters,
        nonLinearAdBreaks = vendorAttributes.nonLinearBreaks.map { it.toDomain() },
        pauseAd = vendorAttributes.nonLinearAds.firstOrNull()?.toPauseAd(),
        disabledCapabilities = disabledCapabilities,
    )
}

/**
 * Chapters from the chapter start entries, in the order of their position.
 */
internal fun List<GpsTimelineEntry>.buildChaptersFromDeserializedEntries(): List<Chapter> =
    filter {
        // Only chapter entries whose action string equals the START action's string become
        // chapters, so end and other chapter entries are skipped; a missing position sorts as 0
        // and a missing duration becomes 0.0.
        it.event.schema == GpsTimelineEntry.Schema.CHAPTER &&
            it.event.action == TimelineEntry.ChapterEntry.Action.START.action
    }.sortedBy { it.event.position ?: 0 }
        .map { Chapter(Playback.Position(it.time.streamPosition), Playback.Duration(it.event.duration ?: 0.0)) }

/**
 * The core timeline entry for one GPS entry, or null for an unknown schema or action.
 */
internal fun GpsTimelineEntry.buildTimelineEntry(
    adBreaks: List<AdBreak>,
    chapters: List<Chapter>,
): TimelineEntry? = when (event.schema) {
    // Each schema has its own builder, and each builder is given the already-mapped breaks or
    // chapters it needs.
    GpsTimelineEntry.Schema.AD_BREAK -> buildAdBreakTimelineEntry(this, adBreaks)
    GpsTimelineEntry.Schema.AD -> buildAdTimelineEntry(this, adBreaks)
    GpsTimelineEntry.Schema.BEACON -> buildBeaconTimelineEntry(this, adBreaks)
    GpsTimelineEntry.Schema.CHAPTER -> buildChapterTimelineEntry(this, chapters)
    // An action string that matches none of the PlaybackEntry.Action values yields null, and
    // mapNotNull in the caller then drops the entry.
    GpsTimelineEntry.Schema.PLAYBACK ->
        TimelineEntry.PlaybackEntry.Action.values().firstOrNull { it.action == event.action }?.let {
            TimelineEntry.PlaybackEntry(
                action = it,
                streamPosition = Playback.Position(time.streamPosition),
                contentPosition = Playback.Position(time.contentPosition),
                triggerTime = Playback.Position(triggerTime),
            )
        }
    // Unknown schemas produce no entry.
    GpsTimelineEntry.Schema.UNKNOWN -> null
}
