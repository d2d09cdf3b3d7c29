/*
 * Checks the coordinator end to end and one step of its state reducer. The first test plays 20 s
 * of a VOD stream on a harness whose RxJava computation scheduler is the harness's own. It then
 * compares the ordered ad-break, ad and chapter events, with their stream and content positions.
 * The second test calls reduceBrainState directly on a previous state built from stub timelines
 * and checks which timeline's entries it keeps when the stream completes.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.helpers.TimelineState
import com.veltavo.adtech.core.coordinator.helpers.initialBrainState
import com.veltavo.adtech.core.coordinator.observables.reduceBrainState
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.dur
import com.veltavo.adtech.pos
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class CoordinatorFactoryTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Every computation-scheduler lookup returns the harness scheduler, so timed work runs only
     * when the harness advances it; tearDown resets the plugins so later tests get the default
     * again.
     */
    private fun harness() = CoordinatorHarness().also { h -> RxJavaPlugins.setComputationSchedulerHandler { h.scheduler } }

    @Test
    fun vodTimelineGivesAdBreakAdAndChapterEventsInOrderWithStreamAndContentTime() {
        val h = harness()
        h.start()
        h.player.onNext(PlayerAdapterEvent.Play(pos(0)))
        h.play(0, 20000)

        // Keeps only the kinds of event the expected list names and renders each as
        // name@stream/content in milliseconds, so one list comparison checks kind, order and both
        // clocks together.
        val seen = h.events
            .filter { it is AdBreakEvent || it is AdEvent || it is ChapterEvent || it is PlaybackEvent.ContentStarted }
            .map { it as StreamEvent }
            .map { "${it.name}@${it.time.streamPosition.toMilliseconds()}/${it.time.contentPosition.toMilliseconds()}" }
        // Worked: the ad runs from 10000 to 18000 ms of stream, so its quartiles fall every 2000
        // ms while content stays at 10000, and the next chapter starts at 18000/10000.
        assertEquals(
            listOf(
                "content-started@0/0", "chapter-started@0/0", "ad-break-will-start@6000/6000",
                "chapter-ended@10000/10000", "ads-pod-started@10000/10000", "ads-ad-started@10000/10000",
                "ads-firstquartile@12000/10000", "ads-midpoint@14000/10000", "ads-thirdquartile@16000/10000",
                "ads-ad-ended@18000/10000", "ads-pod-ended@18000/10000", "chapter-started@18000/10000"
            ),
            seen
        )
        // The position safe to resume from counts content only: 20 s of stream is 12 s of content.
        assertEquals(12000L, h.coordinator.lastContentPositionWatched.toMilliseconds())
    }

    @Test
    fun streamCompleteAfterAShorterTimelineGivesTheNewTimelinesEndEntries() {
        // Stub state whose forecast holds one COMPLETE entry per given millisecond, with all three
        // positions equal, and no ad breaks; both getters read through timelineInfo.
        fun state(vararg atMs: Long) = object : TimelineState {
            override val triggerTimeCap: Playback.Position? = null
            override val timelineInfo = object : TimelineInfo {
                override val forecastTimeline = atMs.map { TimelineEntry.PlaybackEntry(TimelineEntry.PlaybackEntry.Action.COMPLETE, pos(it), pos(it), pos(it)) }
                override val adBreaks = emptyList<AdBreak>()
            }
            override val forecastTimeline get() = timelineInfo.forecastTimeline
            override val adBreaks get() = timelineInfo.adBreaks
        }
        // the old timeline's three entries were all fired, so its search index is 3
        val previous = initialBrainState.copy(timelineState = state(1000, 2000, 3000), timelineHorizon = pos(3000), timelineSearchFromIndex = 3)
        val newTimeline = state(30000)

        // The stale index 3 lies past the single entry of the new timeline, yet the expected
        // result is that whole new entry list.
        val next = reduceBrainState(dur(4000), dur(250), dur(100), 1.5)(previous, PlayerAdapterEvent.StreamComplete(pos(30000)) to newTimeline)

        assertEquals(newTimeline.forecastTimeline, next.streamEndTimelineEntries)
    }
}
