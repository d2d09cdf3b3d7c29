/*
 * Drives ComscorePlugin through PlayerHarness with an adapter that records every output event,
 * then compares the events by their toString. startVodPlayback starts the harness, builds the
 * plugin on the compat config, and publishes view size, initiation, resolution and a timeline
 * update. Each test then publishes range and state changes at chosen playhead positions and reads
 * the recorded list. Every publish sleeps for the harness's settle time, which is why the
 * assertions can read asked directly.
 */
package com.veltavo.adtech.sdk.comscore

import android.app.Application
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.consentingSession
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginAdapter
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginOutputEvent
import com.veltavo.adtech.sdk.comscore.compat.buildCompatComscoreConfig
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreUserTrackingUseCase
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The comScore plugin, on the config the creator builds, asks its adapter for the tag's calls of a
 * VOD stream: a session, content metadata and positions, play, pause and play, then the mid-roll's end of
 * content, the ad's metadata and its play.
 * (The adapter here records what it is asked; BoltPlaybackTest goes through the real adapter and tag.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComscorePluginTest {

    private val player = PlayerHarness()

    @After
    fun release() = player.release()

    /**
     * Synchronized because the plugin emits on its own schedulers while the test thread reads the
     * list.
     */
    private val asked = Collections.synchronizedList(mutableListOf<ComscorePluginOutputEvent>())
    private val adapter = object : ComscorePluginAdapter {
        // Subscribed on creation, before the plugin exists, so no event pushed into inputEvents
        // goes unrecorded.
        override val inputEvents = PublishSubject.create<ComscorePluginOutputEvent>().also { it.subscribe { event -> asked += event } }
        override fun release() = Unit
    }

    /** Starts the player and the plugin on the creator's config, then resolves and loads a VOD stream with [timeline]. */
    private fun startVodPlayback(timeline: Timeline, contentDurationMs: Long) {
        val config = ComscorePluginConfigImpl("1.0", 1, "tv-player", null, "pub-1", "Publisher", "site", null, null, null, null, false)
        // The player scope must exist before the plugin is constructed, since the plugin depends
        // on player-scope objects.
        player.start()
        // Construction alone wires the plugin to player.events. The session observable emits
        // consentingSession once and then completes.
        ComscorePlugin(buildCompatComscoreConfig(config, DeviceType.AndroidTv), adapter, player.events,
            Observable.just(consentingSession), ComscoreUserTrackingUseCase())
        val content = ContentMetadata("content-1", "t", "s", "c")
        val stream = StreamInfo("http://127.0.0.1/stream.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        player.publish(PlayerVideoViewSizeChangedEvent(1280, 720))
        player.publish(PlaybackStateEvent.PlaybackInitiatedEvent(content, 1280, 720))
        player.publish(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(content), 0)
        player.publish(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("content-1", listOf(stream))))
        // The seekable range spans the timeline's full 60 s, while the content duration is
        // whatever the caller passes.
        player.publish(TimelineUpdatedEvent(timeline, contentDurationMs, ManifestSeekableRange(StreamTime(0L), Duration(60_000L)), true))
    }

    @Test
    fun vodContentThenAMidrollAskTheAdapterForSessionPlayPauseAndAdMetadata() {
        // A 60 s timeline: content 0–10 s with one chapter, then a mid-roll break at 10 s lasting
        // 15 s that holds one linear ad, ad-1, of the same length.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { noTimelineData }) { builder ->
            builder.content(StreamTime(0L), Duration(10_000L)) { it.chapter(StreamTime(0L), Duration(10_000L)) }
            builder.adBreak(StreamTime(10_000L), Duration(15_000L), 0, AdBreakData.AdBreakType.MIDROLL, {
                AdBreakData("break-1", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) { it.linearAd(StreamTime(10_000L), Duration(15_000L), 0, { LinearAdData(adId = "ad-1") }) }
        }
        // The timeline's two children are the content and the break, each holding exactly one
        // leaf; single() fails if a builder adds more.
        val (chapter, ad) = timeline.children.map { it.children.single() as LeafRange }
        startVodPlayback(timeline, 50_000L)
        player.publish(RangeChangeEvent.ActiveRangeChangeEvent(chapter, atRangeStart = true), 0)
        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        // The pause moves the playhead to 4 s, so the next reported position is 4.0s.
        player.publish(PlaybackStateEvent.PausedEvent(), 4_000)
        player.publish(PlaybackStateEvent.PlayingEvent(), 4_000)
        // Progress to 10 s, the chapter's end, before the ad range becomes active.
        player.publish(PlaybackProgressEvent(player.at(10_000)))
        player.publish(RangeChangeEvent.ActiveRangeChangeEvent(ad, atRangeStart = true), 10_000)

        // A position is reported before each play and pause: 0.0s for the first play and the
        // pause, 4.0s for the resumed play. Reaching the ad ends the content with notifyEnd.
        assertEquals(listOf("Start Analytics", "createPlaybackSession()", "setMetadata(content)", "startFromPosition(0.0s)",
            "notifyPlay()", "startFromPosition(0.0s)", "notifyPause()", "startFromPosition(4.0s)", "notifyPlay()", "notifyEnd()"), asked.take(10).map { it.toString() })
        // The eleventh call carries the ad's metadata: break 0, ad 0, and a length of 15_000 ms
        // taken from the linear ad's 15 s duration.
        val adMetadata = asked[10] as ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata
        assertEquals(listOf<Any>(0, 0, 15_000L), listOf(adMetadata.adBreakIndex, adMetadata.adIndexInBreak, adMetadata.adMetadata.length))
        assertEquals("notifyPlay()", asked[11].toString())
    }

    @Test
    fun destroyingThePlayerDuringATrackedPlaybackEndsTheSession() {
        // A single 60 s chapter with no ads, so destroy is the only thing that ends the playback.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { noTimelineData }) { builder ->
            builder.content(StreamTime(0L), Duration(60_000L)) { it.chapter(StreamTime(0L), Duration(60_000L)) }
        }
        startVodPlayback(timeline, 60_000L)
        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        player.publish(LifecycleEvent.OnDestroy(LifecycleEventParam(shouldPlayWhenForegrounded = false, shouldResolveWhenForegrounded = false)))

        // Index 1, because index 0 is the plugin's "Start Analytics" call.
        assertEquals("createPlaybackSession()", asked[1].toString())
        assertEquals("End Playback Session", asked.last().toString())
    }
}
