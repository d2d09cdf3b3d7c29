/*
 * Checks which beacon URLs the promo beaconing plugin requests from the harness's mock server as a
 * scripted player moves through a promo from 10 s to 25 s. Each test queues one empty response per
 * request it expects, builds promo data whose beacon lists point at named paths on that server,
 * then creates the plugin with the harness's network service. It sleeps so the plugin can
 * subscribe before any event is published. Requests are read back with takeRequest timeouts, so a
 * beacon that never comes yields a null path rather than a hang.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import android.app.Application
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The promo beaconing plugin the SDK hands to the player sends a targeted promo's pause, resume
 * and complete beacons as the player pauses, plays and passes the end of the promo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PromoEventBeaconingPluginTest {

    private val player = PlayerHarness()
    private val server get() = player.server

    @After
    fun release() = player.release()

    @Test
    fun promoBeaconsFollowPlayPauseAndTheEndOfThePromo() {
        // One empty response for each beacon the test expects to receive.
        repeat(3) { server.enqueue(MockResponse()) }
        // Maps a beacon name to a one-element URL list on the server, e.g. pause to the server's
        // /pause.
        val beacon = { name: String -> listOf(server.url("/$name").toString()) }
        // Only pause, resume and complete beacons get URLs here; every other beacon list keeps its
        // default.
        val promoData = LinearAdData(beacons = LinearAdData.BeaconEvents(completes = beacon("complete"), resumes = beacon("resume"), pauses = beacon("pause")))
        // One promo break holding one targeted promo, both spanning 10 s to 25 s of a 60 s
        // timeline with no content ranges.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { noTimelineData }) { builder ->
            builder.promoBreak(StreamTime(10_000L), Duration(15_000L), {
                AdBreakData("promo-1", AdBreakData.AdBreakType.MIDROLL, "promo", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) { it.targetedPromo(StreamTime(10_000L), Duration(15_000L), 0) { promoData } }
        }
        player.start()
        // Created as the player would create it; the plugin is not kept and acts only through the
        // event streams.
        PromoEventBeaconingPluginCreator(player.networkService).create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(1_000) // the plugin subscribes on its own dispatcher

        player.startStream(firstFrameMs = 0)
        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        // The promo is the single child of the single break; entering it at its start at 10 s
        // sends nothing, which the final count of three confirms.
        player.publish(ActiveRangeChangeEvent(timeline.children.single().children.single(), atRangeStart = true), 10_000)
        // playing before the promo sends nothing; inside it, pause, resume, then complete at its end
        // (each beacon is awaited before the next event: they are sent concurrently)
        player.publish(PlaybackStateEvent.PausedEvent(), 15_000)
        // Waits up to 5 s; the path is null if nothing arrived, and the list equality below then
        // reports it.
        val pause = server.takeRequest(5, TimeUnit.SECONDS)?.path
        player.publish(PlaybackStateEvent.PlayingEvent(), 15_000)
        val resume = server.takeRequest(5, TimeUnit.SECONDS)?.path
        // Progress reaching 25 s, the promo's end, triggers the complete beacon.
        player.publish(PlaybackProgressEvent(player.at(25_000)))
        val complete = server.takeRequest(5, TimeUnit.SECONDS)?.path
        assertEquals(listOf("/pause", "/resume", "/complete"), listOf(pause, resume, complete))
        // No beacon beyond these three had reached the server by this check.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun seekingFromThePromoPastItsEndSendsSkipButNotComplete() {
        // Two responses: one for the skip and a spare, so a wrongful complete beacon would still
        // be answered and show up in the second read.
        repeat(2) { server.enqueue(MockResponse()) }
        val beacon = { name: String -> listOf(server.url("/$name").toString()) }
        // Both complete and skip URLs are set so the test can tell which of the two the seek
        // produces.
        val promoData = LinearAdData(beacons = LinearAdData.BeaconEvents(completes = beacon("complete"), skips = beacon("skip")))
        // Adds the content after the promo so the seek target at 40 s lands inside a chapter.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { noTimelineData }) { builder ->
            builder.promoBreak(StreamTime(10_000L), Duration(15_000L), {
                AdBreakData("promo-1", AdBreakData.AdBreakType.MIDROLL, "promo", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) { it.targetedPromo(StreamTime(10_000L), Duration(15_000L), 0) { promoData } }
            builder.content(StreamTime(25_000L), Duration(35_000L)) { it.chapter(StreamTime(25_000L), Duration(35_000L)) }
        }
        player.start()
        PromoEventBeaconingPluginCreator(player.networkService).create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(1_000) // the plugin subscribes on its own dispatcher

        player.startStream(firstFrameMs = 0)
        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        player.publish(ActiveRangeChangeEvent(timeline.children[0].children.single(), atRangeStart = true), 10_000)
        // the user seeks from 15 s in the promo to 40 s in the chapter after it
        player.publish(PlaybackStateEvent.SeekStartEvent(StreamTime(40_000L), player.at(15_000), SeekInitiator.USER), 15_000)
        player.publish(PlaybackStateEvent.SeekEndEvent(player.at(40_000)), 40_000)
        player.publish(ActiveRangeChangeEvent(timeline.children[1].children.single(), atRangeStart = false), 40_000)
        player.publish(PlaybackProgressEvent(player.at(40_000)))

        // The first read waits 5 s for the skip; the second waits 2 s and must find nothing,
        // showing that seeking past the promo's end sends no complete.
        val sent = listOf(server.takeRequest(5, TimeUnit.SECONDS)?.path, server.takeRequest(2, TimeUnit.SECONDS)?.path)
        assertEquals(listOf("/skip", null), sent)
    }
}
