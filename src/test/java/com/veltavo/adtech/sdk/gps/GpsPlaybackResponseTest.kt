/*
 * Feeds hand-built GPS JSON to createPlaybackResponseFromSerializedGpsResponse and checks the
 * playback response it builds. entry renders one forecast-timeline entry whose stream position,
 * content position and trigger time are equal, plus any extra event fields. The first test follows
 * breaks and ads from the vendor attributes into the timeline entries. The second covers entries
 * whose break index has no vendor break, and the third checks that a parse failure is both
 * reported and rethrown.
 */
package com.veltavo.adtech.sdk.gps

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.GpsSsaiInfoSerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/**
 * A serialized GPS (SSAI) response becomes the core playback response the coordinator plays:
 * ad breaks with their ads, chapters, and the forecast timeline in order.
 */
class GpsPlaybackResponseTest {

    /**
     * extra is spliced inside the event object, so it must begin with a comma; positions are
     * seconds, e.g. 10.0 for the first ad.
     */
    private fun entry(schema: String, action: String, stream: Double, extra: String = "") =
        """{"event":{"schema":"$schema","action":"$action"$extra},"time":{"streamPosition":$stream,"contentPosition":$stream},"triggerTime":$stream}"""

    /**
     * One mid break at 10 s with two 15 s ads (at 10 s and 25 s), chapters at 0-10 s and 40-60 s,
     * and an entry with an unknown schema at 41 s.
     */
    private val gpsJson = """
        {"forecastTimeline":[
          ${entry("playback", "streamInitiate", 0.0)},
          ${entry("chapter", "start", 0.0, ""","position":0,"duration":10.0""")},
          ${entry("adBreak", "start", 10.0, ""","adBreakIndex":0,"adsTotalInBreak":2""")},
          ${entry("ad", "start", 10.0, ""","adBreakIndex":0,"adIndexInBreak":0""")},
          ${entry("ad", "start", 25.0, ""","adBreakIndex":0,"adIndexInBreak":1""")},
          ${entry("adBreak", "complete", 40.0, ""","adBreakIndex":0,"adsTotalInBreak":2""")},
          ${entry("chapter", "start", 40.0, ""","position":1,"duration":20.0""")},
          ${entry("somethingNew", "start", 41.0)}
        ],
        "vendorAttributes":{"sessionId":"s-1","breaks":[
          {"id":"b-1","duration":30.0,"timeOffset":10.0,"position":"mid",
           "ads":[{"id":"a-1","duration":15.0},{"id":"a-2","duration":15.0}]}
        ]}}
    """.trimIndent()

    /**
     * A reporter that ignores errors, for tests where parsing succeeds.
     */
    private val noReport = object : GpsPlaybackResponseTelemetryReporter {
        override fun logGpsResponseDeserializationError(ex: GpsSsaiInfoSerializationException) = Unit
    }

    @Test
    fun `ad breaks, chapters and timeline come from the GPS response`() {
        val response = createPlaybackResponseFromSerializedGpsResponse(gpsJson, emptySet(), noReport)

        val adBreak = response.adBreaks.single()
        assertEquals(AdBreak.AdBreakType.MIDROLL, adBreak.type)
        // Offsets come out in milliseconds: 10.0 s becomes 10 000 and the second ad's 25.0 s
        // becomes 25 000.
        assertEquals(listOf(10_000L, 25_000L), adBreak.linearAds.map { it.timeOffset.toMilliseconds() })
        assertEquals(listOf(0L to 10_000L, 40_000L to 20_000L),
            response.chapters.map { it.timeOffset.toMilliseconds() to it.duration.toMilliseconds() })
        assertEquals("s-1", response.sessionId)

        // the unknown schema is dropped; the rest keeps its order and indexes
        val timeline = response.forecastTimeline
        // Eight JSON entries minus the unknown-schema one leave seven.
        assertEquals(7, timeline.size)
        assertEquals(TimelineEntry.PlaybackEntry.Action.STREAM_INITIATE, (timeline[0] as TimelineEntry.PlaybackEntry).action)
        val breakStart = timeline[2] as TimelineEntry.AdBreakEntry
        assertEquals(2, breakStart.adsTotalInBreak)
        // The break-start entry, matched through adBreakIndex 0, equals the break listed in
        // adBreaks.
        assertEquals(adBreak, breakStart.adBreak)
        val secondAd = timeline[4] as TimelineEntry.AdEntry
        assertEquals(1, secondAd.adIndexInBreak)
        // adIndexInBreak 1 selects the second of the break's ads.
        assertEquals(adBreak.linearAds[1], secondAd.ad)
        // The entry's stream position stays in seconds, unlike the millisecond offsets above.
        assertEquals(Playback.Position(25.0), secondAd.streamPosition)
        // timeline[6] is the second chapter start; the dropped entry was last, so no earlier index
        // shifts.
        assertEquals(1, (timeline[6] as TimelineEntry.ChapterEntry).position)
    }

    @Test
    fun `entries for an ad break the response does not list get a placeholder break`() {
        // Both entries name adBreakIndex 1, while the vendor list has only index 0.
        val json = """
            {"forecastTimeline":[
              ${entry("adBreak", "start", 70.0, ""","adBreakIndex":1,"adsTotalInBreak":1""")},
              ${entry("ad", "start", 70.0, ""","adBreakIndex":1,"adIndexInBreak":0""")}
            ],
            "vendorAttributes":{"sessionId":"s-1","breaks":[
              {"id":"b-1","duration":30.0,"timeOffset":10.0,"position":"mid","ads":[{"id":"a-1","duration":30.0}]}
            ]}}
        """.trimIndent()

        val timeline = createPlaybackResponseFromSerializedGpsResponse(json, emptySet(), noReport).forecastTimeline

        val breakStart = timeline[0] as TimelineEntry.AdBreakEntry
        // Both entries carry the same placeholder id, built from the missing index 1.
        assertEquals(listOf("unknown-1", "unknown-1"), listOf(breakStart.adBreak.breakId, (timeline[1] as TimelineEntry.AdEntry).adBreak.breakId))
        assertEquals(-1, breakStart.typeIndex)
    }

    @Test
    fun `a malformed response is reported and still fails`() {
        // Collects each reported exception so it can be compared with the thrown one.
        val reported = mutableListOf<GpsSsaiInfoSerializationException>()
        val reporter = object : GpsPlaybackResponseTelemetryReporter {
            override fun logGpsResponseDeserializationError(ex: GpsSsaiInfoSerializationException) {
                reported += ex
            }
        }
        val thrown = assertThrows(GpsSsaiInfoSerializationException::class.java) {
            // The lone entry has an empty event and no time or trigger time, which makes
            // deserialization fail.
            createPlaybackResponseFromSerializedGpsResponse("""{"forecastTimeline":[{"event":{}}]}""", emptySet(), reporter)
        }
        // Throwable does not override equals, so this holds only if exactly one error was reported
        // and it is the very object thrown.
        assertEquals(listOf(thrown), reported)
    }
}
