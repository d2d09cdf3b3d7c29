/*
 * Builds one-line, pipe-separated log strings for ad break, ad, chapter and stream events, each
 * starting with an event name. Ad and ad-break lines end with stream position over trigger time,
 * and ad positions are shifted to one-based numbering.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak

// Used to display 1 based numbers instead of 0 based for A(d) to B(d)

private fun Int.asLoggableIndex() = plus(1)

fun logAdBreakEvent(event: AdBreakEvent): String {
    return "${event.name} | " +
            "AdBreak: ${event.adBreak.type} | " +
            "Id: ${event.adBreak.breakId} | " +
            "Duration: ${event.adBreak.duration} | " +
            "(sp/tt) ${event.time.streamPosition}/${event.triggerTime}"
}

/**
 * For example, adIndexInBreak 0 in a break holding three linear ads prints "Ad: 1 of 3".
 */
fun logAdEvent(event: AdEvent): String {
    return "${event.name} | " +
            "Ad: ${event.adIndexInBreak.asLoggableIndex()} of ${event.adBreak.linearAds.size} | " +
            "Id: ${event.ad.adId} | " +
            "Duration: ${event.ad.duration} | " +
            "AdBreak: ${event.adBreak.breakId} | " +
            "(sp/tt) ${event.time.streamPosition}/${event.triggerTime}"
}

/**
 * The chapter index is printed as stored, without the one-based shift that ads get.
 */
fun logChapterEvent(event: ChapterEvent): String {
    return "${event.name} | " +
            "Chapter: ${event.chapterIndex} | " +
            "Duration: ${event.duration}"
}

/**
 * The caller supplies the label, so the same StreamEvent can be logged under different names.
 */
fun logStreamEvent(eventName: String, event: StreamEvent): String {
    return "$eventName | " +
            "StreamTime: ${event.time.streamPosition} | " +
            "ContentTime: ${event.time.contentPosition}"
}
