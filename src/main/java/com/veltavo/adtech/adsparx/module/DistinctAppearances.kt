/*
 * Reduces a stream of manifest events to distinct appearances. Errors pass once per distinct
 * message data string. Start and end message events are folded so that only an event that moves
 * the position forward, or one that closes the current break, is emitted, and never twice in a
 * row.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.adsparx.models.AdSparxInBandAdBreakData
import io.reactivex.Observable

/**
 * Seed for the scan below at position zero; skip(1) drops the scan's emission of the seed itself,
 * and any first event positioned after zero replaces it.
 */
private val emptyEvent = AdSparxManifestEvent.MessageData(
    AdSparxInBandAdBreakData(
        "empty-event",
        Playback.Position(0L),
        AdSparxInBandAdBreakData.AdBreakEventType.START,
        Playback.Duration(0L),
        Http.Url(""),
        emptyList(),
    ),
)

internal fun Observable<AdSparxManifestEvent>.distinctAppearances(): Observable<AdSparxManifestEvent> {
    // Deduplicated over the whole stream, not only against the previous error, so a repeated
    // message string never reaches the output again.
    val distinctErrors = ofType(AdSparxManifestEvent.Error::class.java)
        .distinct { it.messageDataString }

    val messageDataOutputEvents = ofType(AdSparxManifestEvent.MessageData::class.java)
        .filter { event ->
            val breakEventType = event.data.breakEventType
            breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.START ||
                breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.END
        }
        // A later event, a start following an end at the same position, or the end of the
        // current break replaces the most recent event; anything else is ignored.
        .scan(emptyEvent) { mostRecent, current ->
            when {
                // Example: after a START of break A at 10, the END of A at 10 replaces it by the
                // third clause, and a START of B at 10 then replaces that by the second clause. A
                // later START at 5 leaves B in place, so the scan re-emits B and
                // distinctUntilChanged drops the repeat.
                current.data.eventStart > mostRecent.data.eventStart ||
                    (current.data.eventStart == mostRecent.data.eventStart &&
                        current.data.breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.START &&
                        mostRecent.data.breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.END) ||
                    (mostRecent.data.breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.START &&
                        current.data.breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.END &&
                        current.data.breakId == mostRecent.data.breakId)
                -> current

                else -> mostRecent
            }
        }
        .skip(1)
        .distinctUntilChanged()

    return Observable.merge(
        distinctErrors,
        messageDataOutputEvents,
    )
}
