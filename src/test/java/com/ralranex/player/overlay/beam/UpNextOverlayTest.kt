package com.ralranex.player.overlay.beam

import android.widget.TextView
import com.ralranex.player.overlay.beam.upnext.R
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayConfig
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayCreator
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayPolicy
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UpNextOverlayTest {

    private val next = ContentMetadata("e2", "The Next One", "", "c", seasonNumber = 1, episodeNumber = 2)
    private val fetcher = object : UpNextContentMetadataFetcher {
        override fun getNextContentMetadata(contentId: String) = Single.just(next)
        override fun getNextContentMetadata(currentContentMetadata: ContentMetadata) = Single.just(next)
    }

    @Test
    fun upNextCardAppearsAtTheCreditsMarkWithTheNextEpisode() {
        val h = OverlayHarness()
        val config = UpNextOverlayConfig("player_next", 9u, UpNextOverlayPolicy(), autoPlayNextContent = true, upNextDurationTimeOutMs = 15_000)
        val overlay = h.attach(UpNextOverlayCreator(h.activity, config, fetcher))
        val credits = TimedVideoMarker(ContentTime(540_000), ContentTime(600_000), AnnotationType.END_CREDITS)
        val stream = StreamInfo("http://127.0.0.1/e1.mpd", StreamMode.Vod, MediaRepresentationType.DASH, videoMarkers = listOf(credits))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("e1", "Pilot", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("e1", listOf(stream))))
        h.bus.publishEvent(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        h.bus.publishEvent(TimelineUpdatedEvent(Timeline.empty, 600_000, ManifestSeekableRange(StreamTime(0), Duration(600_000)), true))
        h.idle()

        h.progress(500_000)
        assertEquals(emptyList<Any>(), h.calls.filter { it.first == "requestVisibilityChange" })

        h.progress(541_000)
        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)
        assertEquals("Up Next", overlay.view.requireViewById<TextView>(R.id.up_next_label_text).text.toString())
        assertEquals("S1 E2", overlay.view.requireViewById<TextView>(R.id.up_next_season_and_episode_text).text.toString())
    }
}
