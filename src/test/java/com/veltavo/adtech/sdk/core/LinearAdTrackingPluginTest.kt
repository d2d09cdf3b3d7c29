/*
 * Drives the linear-ad tracking plugin through a scripted player over a fixed timeline and checks
 * the telemetry it logs. A test double for Telemetry collects every logged event into a
 * synchronized list and hands out spans that do nothing. adEvents reads that list under its lock,
 * and awaitLogged polls it because the plugin logs from its own dispatcher, not the test thread.
 * playIntoTheAd must run first in each test: it starts the player, creates the plugin and plays
 * into the ad at 10 s, leaving three events logged. Each test then publishes more events and waits
 * for a count before asserting names and stream positions.
 */
package com.veltavo.adtech.sdk.core

import android.app.Application
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPluginCreator
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetryLogRecord
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.events.LinearAdEvent
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.ralranex.adtech.common.Position
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The SDK's built-in linear-ad plugin, created through its [com.veltavo.player.common.plugin.PluginCreator]
 * the way the player does, turns player events over an ad timeline into ad-break and ad telemetry; a
 * seek out of a started ad skips the ad and its break.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// no TLS here; Conscrypt's set-up would read android.os.Build outside the sandbox, which an earlier
// test's coroutines may have left failed to initialise in this JVM
@ConscryptMode(ConscryptMode.Mode.OFF)
class LinearAdTrackingPluginTest {

    /**
     * A new instance per test, since JUnit builds a fresh test object for each method; release in
     * the After method tears it down.
     */
    private val player = PlayerHarness()
    /**
     * Synchronized because the plugin appends from its dispatcher while the test thread reads;
     * iterating still needs the lock, which adEvents takes.
     */
    private val logged: MutableList<TelemetryEvent> = Collections.synchronizedList(mutableListOf())
    /**
     * Only the logger matters here: every event lands in logged, while spans from the tracer drop
     * their records and status.
     */
    private val telemetry = object : Telemetry {
        override val logger = object : Telemetry.Logger {
            override fun logEvent(event: TelemetryEvent) {
                logged += event
            }
        }
        override fun getTracer() = object : Telemetry.Tracer {
            override fun startSpan(spanName: String, subdomain: String?, attributes: TelemetryAttributes?) =
                object : Telemetry.Span {
                    override fun logEvent(record: TelemetryLogRecord) = Unit
                    override fun setStatus(status: TelemetrySpan.SpanStatus) = Unit
                    override fun end() = Unit
                }
        }
    }

    /** Content to 10 s, one 15 s ad break with one ad, content to 60 s. */
    private val timeline: Timeline = RangeBuilder().timeline(
        startTimeMs = StreamTime(0L),
        durationMs = Duration(60_000L),
        getData = { noTimelineData },
    ) { builder ->
        builder.content(StreamTime(0L), Duration(10_000L)) { it.chapter(StreamTime(0L), Duration(10_000L)) }
        builder.adBreak(StreamTime(10_000L), Duration(15_000L), 0, AdBreakData.AdBreakType.MIDROLL, {
            AdBreakData("break-1", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
        }) { ads -> ads.linearAd(StreamTime(10_000L), Duration(15_000L), 0, { LinearAdData() }) }
        builder.content(StreamTime(25_000L), Duration(35_000L)) { it.chapter(StreamTime(25_000L), Duration(35_000L)) }
    }

    /**
     * The timeline's second child is the ad break, whose single child is the ad; single() throws
     * if the break ever holds more or fewer than one range.
     */
    private val ad get() = timeline.children[1].children.single() as LinearAdRange
    /**
     * The third top-level child is the content from 25 s, and its only child is the chapter the
     * player enters after the ad.
     */
    private val contentAfterTheAd get() = timeline.children[2].children.single()

    /**
     * Polls every 20 ms until at least count ad events exist or 10 s pass; on timeout it returns
     * quietly, so a shortfall surfaces as a failed assertion instead.
     */
    private fun awaitLogged(count: Int) {
        val until = System.currentTimeMillis() + 10_000
        while (adEvents().size < count && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    // heartbeats depend on wall time, so they are left out
    private fun adEvents() = synchronized(logged) { logged.filter { "Heartbeat" !in it::class.simpleName.orEmpty() } }

    @After
    fun release() = player.release()

    /** Starts the plugin the way the player creates it, then a stream playing into the ad at 10 s. */
    private fun playIntoTheAd() {
        player.start()
        // Session data handed to the creator as a state flow: tracking is not limited and no
        // consent metadata is set.
        val session = object : AdTechSdk.SessionMetadata {
            override val advertisingId = "ad-id"
            override val limitAdTracking = false
            override val consentManagementMetadata = null
        }
        // Built the way the player builds it, from the player's id and its event and overlay-event
        // streams; the returned plugin is not kept.
        LinearAdTrackingPluginCreator(MutableStateFlow(session), telemetry = telemetry)
            .create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(200) // the plugin subscribes on its own dispatcher

        // The stream's first frame is at 9 s, one second before the ad break begins at 10 s.
        player.startStream(firstFrameMs = 9_000)
        player.publish(PlaybackStateEvent.PlayingEvent(), 10_000)
        // By the expected list below, these two events yield the break start, ad start and ad
        // resume, all at 10 s, the three events awaited next.
        player.publish(ActiveRangeChangeEvent(ad, atRangeStart = true), 10_000)
        awaitLogged(3)
    }

    @Test
    fun adBreakAndAdEventsFollowThePlayerThroughTheAd() {
        playIntoTheAd()
        // Progress to 20 s logs nothing; progress to 25 s, the ad's end (10 s start plus 15 s
        // duration), logs its completion as the fourth event.
        player.publish(PlaybackProgressEvent(player.at(20_000)))
        player.publish(PlaybackProgressEvent(player.at(25_000)))
        awaitLogged(4)
        // Entering the content after the ad closes the break, the fifth event, also stamped at 25
        // s.
        player.publish(ActiveRangeChangeEvent(contentAfterTheAd, atRangeStart = true), 25_000)
        awaitLogged(5)

        val expected = listOf(
            "AdBreakStartedEvent" to 10_000L,
            "LinearAdStartedEvent" to 10_000L,
            "LinearAdResumedEvent" to 10_000L,
            "LinearAdCompletedEvent" to 25_000L,
            "AdBreakCompletedEvent" to 25_000L,
        )
        // Names and positions are compared in separate assertions, so a failure shows which of the
        // two is off.
        assertEquals(expected.map { it.first }, adEvents().map { it::class.simpleName })
        assertEquals(expected.map { Position(it.second) }, adEvents().map { (it.attributes as PlayheadAttributes).streamPosition })
        assertEquals("content-1", (adEvents()[1] as LinearAdEvent).attributes.contentId)
    }

    @Test
    fun aSeekOutOfTheAdSkipsTheAdAndItsBreak() {
        playIntoTheAd()
        // Progress at 12 s, 2 s into the ad, then a user seek to 40 s; the skip events are stamped
        // at 12 s, where the seek began, not at its target.
        player.publish(PlaybackProgressEvent(player.at(12_000)))
        player.publish(PlaybackStateEvent.SeekStartEvent(StreamTime(40_000L), player.at(12_000), SeekInitiator.USER), 12_000)
        awaitLogged(4)
        // Landing partway into the content (atRangeStart false) brings the fifth event, the
        // break's skip.
        player.publish(ActiveRangeChangeEvent(contentAfterTheAd, atRangeStart = false), 40_000)
        awaitLogged(5)

        // drop(3) skips the events playIntoTheAd produced; any completion event here would break
        // the list equality.
        assertEquals(
            listOf("LinearAdSkippedEvent" to 12_000L, "AdBreakSkippedEvent" to 12_000L),
            adEvents().drop(3).map { it::class.simpleName to (it.attributes as PlayheadAttributes).streamPosition.milliseconds },
        )
    }
}
