/*
 * Creates the video-view plugin directly on the harness's network service and plays a 60 s content
 * timeline whose data carries one video-view URL. It then pauses, moves the playhead while paused,
 * resumes, and reads the beacon requests from the mock server. The expected paths record both the
 * watched second and whether the beacon is the first one.
 */
package com.veltavo.adtech.sdk.videoview

import android.app.Application
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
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
 * The video-view plugin the SDK hands to the player sends the stream's video-view URL when the
 * content watched reaches 0, 5 and 10 seconds; time spent paused does not count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoViewPluginTest {

    private val player = PlayerHarness()
    private val server get() = player.server

    @After
    fun release() = player.release()

    /**
     * Uses the same millisecond value for stream time and content time; the third value is always
     * 0.
     */
    private fun progress(ms: Long) = player.publish(PlaybackProgressEvent(PlayheadData(StreamTime(ms), ContentTime(ms), 0L)))

    @Test
    fun beaconsAtTheWatchedTimesOfTheTimeline() {
        // Three queued responses, one for each expected beacon.
        repeat(3) { server.enqueue(MockResponse()) }
        val timelineData = object : TimelineData by noTimelineData {
            override val videoViewUrls = listOf(server.url("/vv?x=1").toString())
        }
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { timelineData }) { builder ->
            builder.content(StreamTime(0L), Duration(60_000L)) { it.chapter(StreamTime(0L), Duration(60_000L)) }
        }
        player.start()
        VideoViewPluginCreator(player.networkService).create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(200) // the plugin subscribes on its own dispatcher

        player.startStream(firstFrameMs = 0)
        player.publish(TimelineUpdatedEvent(timeline, 60_000L, ManifestSeekableRange(StreamTime(0L), Duration(60_000L)), true))
        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        // Watched time reaches 0, 3, 5.2 and 10.1 s, so the 0, 5 and 10 s marks are crossed at the
        // first, third and fourth events.
        listOf(0L, 3_000L, 5_200L, 10_100L).forEach(::progress)
        // The pause starts at 10.1 s. The jump to 16 s while paused, plus the 1 s played after
        // resuming, leaves watched time at about 11.1 s, so no fourth request is expected.
        player.publish(PlaybackStateEvent.PausedEvent(), 10_100)
        progress(16_000)
        player.publish(PlaybackStateEvent.PlayingEvent(), 16_000)
        progress(17_000)

        val paths = List(3) { server.takeRequest(5, TimeUnit.SECONDS)?.path }
        // ct is the whole-second mark and init is 1 only on the first beacon. The URL's own query
        // x=1 stays in front of the appended parameters.
        assertEquals(listOf("/vv?x=1&ct=0&init=1", "/vv?x=1&ct=5&init=0", "/vv?x=1&ct=10&init=0"), paths)
        // No other request has arrived by the time of this check.
        assertEquals(3, server.requestCount)
    }
}
