/*
 * Builds a timeline with one midroll break holding one linear ad and hands that ad's range to the
 * viewability plugin through an active-range event. It then checks the requests the plugin sends
 * to the mock server and the events it logs to telemetry. adRange is shared by both tests. Each
 * test queues its responses, starts the harness and creates the plugin, then publishes stream
 * start, the range change and progress, in that order. The second test swaps in an in-memory
 * telemetry logger and polls it, because the error may be logged only after the failed request has
 * been answered.
 */
package com.veltavo.adtech.sdk.viewability

import android.app.Application
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.viewability.telemetry.ViewabilityTelemetryImpl
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewableImpressionErrorEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The viewability plugin sends an ad's viewable impressions once the playhead has been in the ad
 * for their in-screen time, and the not-viewable ones still pending when the session ends; a
 * rejected one is reported to telemetry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ViewabilityPluginTest {

    private val player = PlayerHarness()
    private val server get() = player.server

    @After
    fun release() = player.release()

    /** One ad at 10 s with impression a after 2 s and impression b after 20 s in screen. */
    private fun adRange(): com.veltavo.player.common.models.timeline.Range {
        // Maps each name to a one-URL list on the mock server, so the request path shows which
        // beacon was sent.
        val url = { name: String -> listOf(server.url("/$name").toString()) }
        // Each impression gets three distinct URLs, prefixed viewable-, not- and undetermined-,
        // followed by its name.
        val impression = { name: String, seconds: Double ->
            LinearAdData.ViewableImpression(inScreenTime = seconds, viewable = url("viewable-$name"), notViewable = url("not-$name"), viewUndetermined = url("undetermined-$name"))
        }
        val adData = LinearAdData(adId = "ad-1", viewableImpressions = listOf(impression("a", 2.0), impression("b", 20.0)))
        // Both the break and the ad span 10 s to 25 s. The break's id, break-1, is expected back
        // as adBreakId in the telemetry test.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { noTimelineData }) { builder ->
            builder.adBreak(StreamTime(10_000L), Duration(15_000L), 0, AdBreakData.AdBreakType.MIDROLL, {
                AdBreakData("break-1", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) { it.linearAd(StreamTime(10_000L), Duration(15_000L), 0, { adData }) }
        }
        // Returns the timeline's single break's single ad, which is the range the active-range
        // events point at.
        return timeline.children.single().children.single()
    }

    @Test
    fun viewableAfterTheInScreenTimeAndNotViewableForWhatIsLeftAtExit() {
        // Two responses: one for the viewable beacon of a and one for the not-viewable beacon of
        // b.
        repeat(2) { server.enqueue(MockResponse()) }
        val ad = adRange()
        player.start()
        ViewabilityPluginCreator(player.networkService.apiFactory)
            .create(player.playerId, player.events, player.overlayEvents)

        // The first frame is at 10 s, the ad's start, so the playhead is in the ad from the first
        // event.
        player.startStream(firstFrameMs = 10_000)
        player.publish(ActiveRangeChangeEvent(ad, atRangeStart = true), 10_000)
        player.publish(PlaybackProgressEvent(player.at(11_000)))
        // At 12 s the playhead has been in the ad for 2 s, which meets a's in-screen time. b's 20
        // s is never reached.
        player.publish(PlaybackProgressEvent(player.at(12_000)))
        // Ending the session at 13 s leaves b pending, so its not-viewable URL is sent. a has
        // already fired and sends nothing more.
        player.publish(PlaybackStateEvent.PlaybackSessionEndEvent(), 13_000)

        val paths = List(2) { server.takeRequest(5, TimeUnit.SECONDS)?.path }
        // Viewable-a arrives before not-b, and no undetermined URL is requested.
        assertEquals(listOf("/viewable-a", "/not-b"), paths)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aRejectedImpressionIsReportedToTelemetry() {
        // A 500 answer rejects a's viewable beacon.
        server.enqueue(MockResponse().setResponseCode(500))
        // Synchronized because the logger may be called from a thread other than the test thread.
        val logged = java.util.Collections.synchronizedList(mutableListOf<TelemetryEvent>())
        val telemetry = object : Telemetry {
            override val logger = object : Telemetry.Logger {
                override fun logEvent(event: TelemetryEvent) {
                    logged += event
                }
            }
            // Any call to getTracer throws; only logEvent has a working body.
            override fun getTracer() = throw UnsupportedOperationException()
        }
        val ad = adRange()
        player.start()
        ViewabilityPluginCreator(player.networkService.apiFactory, ViewabilityTelemetryImpl(telemetry))
            .create(player.playerId, player.events, player.overlayEvents)

        player.startStream(firstFrameMs = 10_000)
        player.publish(ActiveRangeChangeEvent(ad, atRangeStart = true), 10_000)
        // A single progress straight to 12 s puts the playhead 2 s into the ad, enough for a.
        player.publish(PlaybackProgressEvent(player.at(12_000)))
        assertEquals("/viewable-a", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        // Polls for up to 5 s in 20 ms steps, because taking the request does not mean the error
        // event has been logged yet.
        val until = System.currentTimeMillis() + 5_000
        while (logged.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)

        // single() requires exactly one logged event, and the cast fails unless that event is a
        // ViewableImpressionErrorEvent.
        val error = logged.single() as ViewableImpressionErrorEvent
        assertEquals(server.url("/viewable-a").toString(), error.attributes.url)
        // adId and adBreakId match the ids given in adRange.
        assertEquals(listOf("ad-1", "break-1", "content-1"), listOf(error.attributes.adId, error.attributes.adBreakId, error.attributes.contentId))
    }
}
