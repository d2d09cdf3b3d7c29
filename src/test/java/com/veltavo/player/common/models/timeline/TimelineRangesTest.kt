/*
 * Builds one fixed VOD timeline with RangeBuilder and checks the timeline extension functions on
 * it: leaf-range lookup, preroll-end detection, conversion between stream and content time, ad
 * break starts and empty ad break starts in content time, and copy. Every stream time is made with
 * ms(). The timeline's data comes from an anonymous TimelineData whose only varying part is the
 * list of empty ad breaks.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.extensions.copy
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.common.models.timeline.extensions.getAdBreaksWithContentTimeStarts
import com.veltavo.player.common.models.timeline.extensions.getEmptyAdBreakStartTimes
import com.veltavo.player.common.models.timeline.extensions.isPreRollAdEnded
import com.veltavo.player.common.models.timeline.extensions.toContentTime
import com.veltavo.player.common.models.timeline.extensions.toStreamTime
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.EmptyAdBreak
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A VOD timeline: a 30 s preroll of two ads, content to 300 s, a 30 s midroll, content to 400 s.
 */
class TimelineRangesTest {

    private val midrollData = AdBreakData("mid", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))

    /**
     * Children are added in stream order and cover the 400 s with no gaps. The preroll runs 0–30 s
     * with ads starting at 0 and 15 s, then a chapter runs to 300 s, the midroll to 330 s, and a
     * chapter to 400 s.
     */
    private fun timeline(emptyAdBreaks: List<EmptyAdBreak> = emptyList()): Timeline = RangeBuilder().timeline(
        startTimeMs = StreamTime(0L),
        durationMs = Duration(400_000L),
        getData = { timelineData(emptyAdBreaks) }
    ) { builder ->
        builder.adBreak(ms(0), Duration(30_000L), 0, AdBreakData.AdBreakType.PREROLL, { midrollData }) { ads ->
            ads.linearAd(ms(0), Duration(15_000L), 0, { LinearAdData() })
            ads.linearAd(ms(15_000), Duration(15_000L), 1, { LinearAdData() })
        }
        builder.content(ms(30_000), Duration(270_000L)) { it.chapter(ms(30_000), Duration(270_000L)) }
        builder.adBreak(ms(300_000), Duration(30_000L), 1, AdBreakData.AdBreakType.MIDROLL, { midrollData }) { ads ->
            ads.linearAd(ms(300_000), Duration(30_000L), 0, { LinearAdData() })
        }
        builder.content(ms(330_000), Duration(70_000L)) { it.chapter(ms(330_000), Duration(70_000L)) }
    }

    @Test
    fun leafRangeLookupUsesInclusiveStartsAndTellsWhenThePrerollEnds() {
        val timeline = timeline()

        // Starts are inclusive and ends exclusive. 14_999 is still in ad 0, 15_000 is already ad
        // 1, 30_000 is the chapter, and 400_000, the timeline's end, finds no range.
        val firstAd = timeline.findLeafRange(ms(14_999)) as LinearAdRange
        val lastPrerollAd = timeline.findLeafRange(ms(15_000)) as LinearAdRange
        assertEquals(0, firstAd.linearAdIndex)
        assertEquals(1, lastPrerollAd.linearAdIndex)
        assertTrue(timeline.findLeafRange(ms(30_000)) is ChapterRange)
        assertEquals(null, timeline.findLeafRange(ms(400_000)))

        // isPreRollAdEnded is true here only for the last ad of the preroll; the first preroll ad
        // and the midroll ad both give false.
        assertFalse(firstAd.isPreRollAdEnded())
        assertTrue(lastPrerollAd.isPreRollAdEnded())
        assertFalse((timeline.findLeafRange(ms(300_000)) as LinearAdRange).isPreRollAdEnded())
    }

    @Test
    fun contentTimeLeavesOutTheAdBreaks() {
        val timeline = timeline()

        // A stream time inside the preroll maps to the content start: 10_000 gives 0.
        assertEquals(ContentTime(0L), ms(10_000).toContentTime(timeline))
        // 340_000 minus the 30 s preroll and the 30 s midroll gives 280_000. With isLiveContent
        // the breaks are not subtracted and the value stays 340_000. toStreamTime reverses the VOD
        // case.
        assertEquals(ContentTime(280_000L), ms(340_000).toContentTime(timeline))
        assertEquals(ContentTime(340_000L), ms(340_000).toContentTime(timeline, isLiveContent = true))
        assertEquals(ms(340_000), ContentTime(280_000L).toStreamTime(timeline))

        val breakStarts = timeline.getAdBreaksWithContentTimeStarts().map { it.second }
        // In content time the preroll starts at 0 and the midroll at 300_000 − 30_000 = 270_000.
        assertEquals(listOf(ContentTime(0L), ContentTime(270_000L)), breakStarts)
    }

    @Test
    fun anEmptyAdBreakInsideABreakStartsWhereThatBreakStartsInContentTime() {
        val timeline = timeline(
            listOf(EmptyAdBreak(ms(310_000), midrollData), EmptyAdBreak(ms(350_000), midrollData))
        )

        val starts = runBlocking { timeline.getEmptyAdBreakStartTimes() }

        // 310_000 lies inside the midroll, 300–330 s, so it takes that break's content start of
        // 270_000. 350_000 lies in the last chapter and becomes 350_000 − 60_000 = 290_000.
        assertEquals(listOf(ContentTime(270_000L), ContentTime(290_000L)), starts)
    }

    @Test
    fun aCopyKeepsTheAnchorTime() {
        val anchored = Timeline(ms(0), Duration(400_000L), anchorUtcTimeMs = StreamTime(1_700_000_000_000L),
            getData = { timelineData(emptyList()) }, createChildren = {})

        // The copy must compare equal to its source, anchor UTC time included.
        assertEquals(anchored, anchored.copy(live = false))
    }

    private fun ms(value: Int) = StreamTime(value.toLong())

    /**
     * Only emptyAdBreaks varies between tests; every other field is null or empty.
     */
    private fun timelineData(emptyAdBreaks: List<EmptyAdBreak>) = object : TimelineData {
        override val streamProviderSessionId: String? = null
        override val nonLinearAdData: List<NonLinearAdData> = emptyList()
        override val nonLinearBreakData: List<NonLinearBreakData> = emptyList()
        override val emptyAdBreaks: List<EmptyAdBreak> = emptyAdBreaks
        override val videoViewUrls: List<String>? = null
    }
}
