/*
 * Plays a ten-minute VOD chapter through the Gemius plugin and reads each hit it sends to the
 * harness's mock server. nextHit merges a request's query parameters with the key-value pairs
 * packed into its extras parameter and pairs the event category with them. The test sets full
 * volume, creates the plugin and publishes the view size before the stream starts, because the
 * first content hit reports both. The stream's events then follow in order, each checked against
 * the next hit.
 */
package com.veltavo.adtech.sdk.gemius

import android.app.Application
import android.media.AudioManager
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.compat.AdTechCompatPlayerViewSizeProvider
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The Gemius plugin turns the player's events of a VOD stream into the interactor's stream, whose
 * hits reach the collector: the stream's content, its start, a pause and the end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GemiusPluginTest {

    private val player = PlayerHarness()
    private val server get() = player.server

    @After
    fun release() = player.release()

    /** The next hit's event category and its query. */
    private fun nextHit(): Pair<String, Map<String, String>> {
        // Throws a null-pointer error, failing the test, if no request arrives within 5 s.
        val url = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        // extras holds pipe-separated key=value pairs; each splits at its first '=', so a value
        // may itself hold '=', and a repeated key keeps its last value.
        val extras = url.queryParameter("extras")!!.split("|").associate { it.substringBefore("=") to it.substringAfter("=") }
        // Extras are added after the query map, so an extras key that repeats a query name wins;
        // getValue throws if extras carry no _EC.
        return extras.getValue("_EC") to url.queryParameterNames.associateWith { url.queryParameter(it)!! } + extras
    }

    @Test
    fun vodPlaybackSendsContentStartPauseAndEndHits() {
        // More responses than the five hits read, so extra hits are still answered.
        repeat(10) { server.enqueue(MockResponse()) }
        // Keeps only the single 600 s chapter, the timeline's one content range.
        val chapter = RangeBuilder().timeline(StreamTime(0L), Duration(600_000L), getData = { noTimelineData }) { timeline ->
            timeline.content(StreamTime(0L), Duration(600_000L)) { it.chapter(StreamTime(0L), Duration(600_000L)) }
        }.children.single().children.single()
        player.start()
        // full volume: the stream's first hit reports it whether or not the volume reading has arrived yet
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        // toGemiusConfig can return null; the !! fails the test at once if it does.
        val config = GemiusPluginConfig("app-1", server.url("/hit").toString()).toGemiusConfig()!!
        GemiusPluginCreator(config, RuntimeEnvironment.getApplication(), ApiFactory(server.url("/").toString()),
            AdTechCompatPlayerViewSizeProvider())
            .create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(500) // the plugin subscribes to the player's events on its own dispatcher
        // Published before the stream starts so the first hit reports 1280x720 as its screen.
        player.publish(PlayerVideoViewSizeChangedEvent(1280, 720))

        player.startStream(firstFrameMs = 0)
        player.publish(ActiveRangeChangeEvent(chapter, atRangeStart = true), 0)
        val (category, content) = nextHit()
        assertEquals("streamcontent", category)
        // _SCV of 100 follows from setting the music stream to its maximum above.
        assertEquals(listOf("app-1", "player", "1280x720", "100"), listOf(content["id"], content["_SP"], content["screen"], content["_SCV"]))

        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        assertEquals("programstart", nextHit().first)
        player.publish(PlaybackStateEvent.PausedEvent(), 30_000)
        val (pauseCategory, pause) = nextHit()
        // Paused at 30 000 ms; _SCO gives that position as 30, in whole seconds.
        assertEquals("pause" to "30", pauseCategory to pause["_SCO"])

        // Completion at 600 s, the chapter's end, produces two hits in no fixed order, hence the
        // set comparison.
        player.publish(PlaybackStateEvent.PlaybackCompleteEvent(), 600_000)
        assertEquals(setOf("complete", "close"), setOf(nextHit().first, nextHit().first)) // sent side by side
    }
}
