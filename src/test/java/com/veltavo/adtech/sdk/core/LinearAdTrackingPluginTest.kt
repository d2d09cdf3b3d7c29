package com.veltavo.adtech.sdk.core

import android.app.Application
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPluginCreator
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetryLogRecord
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.events.LinearAdEvent
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.EmptyAdBreak
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import com.ralranex.adtech.common.Position
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The SDK's built-in linear-ad plugin, created through its [com.veltavo.player.common.plugin.PluginCreator]
 * the way the player does, turns player events over an ad timeline into ad-break and ad telemetry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// no TLS here; Conscrypt's set-up would read android.os.Build outside the sandbox, which an earlier
// test's coroutines may have left failed to initialise in this JVM
@ConscryptMode(ConscryptMode.Mode.OFF)
class LinearAdTrackingPluginTest {

    private val playerId = PlayerId(1, "test", 0L, 1)
    private val playhead = object : PlayheadDataProvider {
        override var currentPlayheadData = at(0)
    }
    private val logged: MutableList<TelemetryEvent> = Collections.synchronizedList(mutableListOf())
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

    private val all = PublishSubject.create<PlaybackEvent>()
    private val events = object : EventConsumer {
        override val allEventsObservable: Observable<PlaybackEvent> = all
        override val drmConfigurationChangedObservable = all.ofType(com.veltavo.player.common.events.DrmConfigurationChangedEvent::class.java)
        override val cdnChangedObservable = all.ofType(com.veltavo.player.common.events.CdnChangedEvent::class.java)
        override val lifecycleEventObservable = all.ofType(LifecycleEvent::class.java)
        override val scrubActionEventObservable = all.ofType(com.veltavo.player.common.events.ScrubActionEvent::class.java)
        override val playbackProgressObservable = all.ofType(PlaybackProgressEvent::class.java)
        override val playbackStateEventsObservable = all.ofType(PlaybackStateEvent::class.java)
        override val timedMetadataEventObservable = all.ofType(com.veltavo.player.common.events.TimedMetadataEvent::class.java)
        override val presentationTimedMetadataEventObservable = all.ofType(com.veltavo.player.common.events.PresentationTimedMetadataEvent::class.java)
        override val audioStateChangedObservable = all.ofType(com.veltavo.player.common.events.AudioStateChangeEvent::class.java)
        override val videoResizeModeChangedEventObservable = all.ofType(com.veltavo.player.common.events.VideoResizeModeChangedEvent::class.java)
        override val mediaSessionEventObservable = all.ofType(com.veltavo.player.common.events.MediaSessionEvent::class.java)
        override val uiEventObservable = all.ofType(com.veltavo.player.common.events.PlayerUIEvent::class.java)
        override val availableAudioTracksObservable = all.ofType(com.veltavo.player.common.events.AvailableAudioTracksChangeEvent::class.java)
        override val availableTextTracksObservable = all.ofType(com.veltavo.player.common.events.AvailableTextTracksChangeEvent::class.java)
        override val selectedAudioTrackChangeObservable = all.ofType(com.veltavo.player.common.events.SelectedAudioTrackChangeEvent::class.java)
        override val selectedTextTrackChangeObservable = all.ofType(com.veltavo.player.common.events.SelectedTextTrackChangeEvent::class.java)
        override val rangeChangeObservable = all.ofType(com.veltavo.player.common.events.RangeChangeEvent::class.java)
        override val activeRangeChangeObservable = all.ofType(ActiveRangeChangeEvent::class.java)
        override val videoRendererEventObservable = all.ofType(com.veltavo.player.common.events.VideoRendererEvent::class.java)
        override val audioRendererEventObservable = all.ofType(com.veltavo.player.common.events.AudioRendererEvent::class.java)
        override val timelineUpdateObservable = all.ofType(com.veltavo.player.common.events.TimelineUpdatedEvent::class.java)
        override val contentDurationUpdatedObservable = all.ofType(com.veltavo.player.common.events.ContentDurationUpdatedEvent::class.java)
        override val headlessModeChangeEventObservable = all.ofType(com.veltavo.player.common.events.HeadlessModeChangeEvent::class.java)
        override val pipStateChangedEventObservable = all.ofType(com.veltavo.player.common.events.PIPStateChangedEvent::class.java)
        override val castSessionStateEventObservable = all.ofType(com.veltavo.player.common.events.CastSessionStateEvent::class.java)
        override val castRemotePlayerEventObservable = all.ofType(com.veltavo.player.common.events.CastPlaybackStateEvent::class.java)
        override val playerVideoViewSizeChangedEventObservable = all.ofType(com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent::class.java)
        override val hostPlayerContainerSizeChangedEventObservable = all.ofType(com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent::class.java)
        override val playerConfigChangeObservable = all.ofType(com.veltavo.player.common.events.PlayerConfigChangeEvent::class.java)
        override val pinchToZoomResizeModeChangeEventObservable = all.ofType(com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent::class.java)
        override val networkRequestEventObservable = all.ofType(com.veltavo.player.common.events.NetworkRequestEvent::class.java)
        override val listeningModeStateChangeObservable = all.ofType(com.veltavo.player.common.events.ListeningModeStateChangeEvent::class.java)
        override val imageTracksUpdatedObservable = all.ofType(com.veltavo.player.common.events.ImageTracksUpdatedEvent::class.java)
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

    private fun at(ms: Long) = PlayheadData(StreamTime(ms), ContentTime(ms), 0L)

    private fun publish(event: PlaybackEvent, atMs: Long? = null) {
        atMs?.let { playhead.currentPlayheadData = at(it) }
        event.initialize(playerId)
        all.onNext(event)
        Thread.sleep(150) // the plugin handles each event on its own schedulers, as with a real player
    }

    private fun awaitLogged(count: Int) {
        val until = System.currentTimeMillis() + 10_000
        while (adEvents().size < count && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    // heartbeats depend on wall time, so they are left out
    private fun adEvents() = synchronized(logged) { logged.filter { "Heartbeat" !in it::class.simpleName.orEmpty() } }

    @After
    fun release() = Di.releaseScope(playerId)

    @Test
    fun adBreakAndAdEventsFollowThePlayerThroughTheAd() {
        Di.initialize(
            RuntimeEnvironment.getApplication(),
            module {
                scope(PLAYER_SCOPE_NAME) {
                    scoped<PlayheadDataProvider> { playhead }
                    scoped<PlaybackSessionIdProvider> { DefaultPlaybackSessionIdProvider() }
                }
            },
        )
        Di.createPlayerScope(playerId)
        Di.getFromPlayerScope<PlaybackSessionIdProvider>(playerId).startNewSession(PlaybackSessionIdType.ACTIVE)
        val session = object : AdTechSdk.SessionMetadata {
            override val advertisingId = "ad-id"
            override val limitAdTracking = false
            override val consentManagementMetadata = null
        }
        LinearAdTrackingPluginCreator(MutableStateFlow(session), telemetry = telemetry)
            .create(playerId, events, object : OverlayEventConsumer { override val overlayEventsObservable = Observable.never<com.veltavo.player.common.events.PlayerOverlayEvent>() })

        val stream = StreamInfo("http://127.0.0.1/stream.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        Thread.sleep(200) // the plugin subscribes on its own dispatcher
        publish(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("content-1", "t", "s", "c")), 0)
        publish(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("content-1", listOf(stream))))
        publish(PlaybackStateEvent.FirstFrameRenderEvent(stream), 9_000)
        publish(PlaybackStateEvent.PlayingEvent(), 10_000)
        val ad = timeline.children[1].children.single() as LinearAdRange
        publish(ActiveRangeChangeEvent(ad, atRangeStart = true), 10_000)
        awaitLogged(3)
        publish(PlaybackProgressEvent(at(20_000)))
        publish(PlaybackProgressEvent(at(25_000)))
        awaitLogged(4)
        publish(ActiveRangeChangeEvent(timeline.children[2].children.single(), atRangeStart = true), 25_000)
        awaitLogged(5)

        val expected = listOf(
            "AdBreakStartedEvent" to 10_000L,
            "LinearAdStartedEvent" to 10_000L,
            "LinearAdResumedEvent" to 10_000L,
            "LinearAdCompletedEvent" to 25_000L,
            "AdBreakCompletedEvent" to 25_000L,
        )
        assertEquals(expected.map { it.first }, adEvents().map { it::class.simpleName })
        assertEquals(expected.map { Position(it.second) }, adEvents().map { (it.attributes as PlayheadAttributes).streamPosition })
        assertEquals("content-1", (adEvents()[1] as LinearAdEvent).attributes.contentId)
    }

    private val noTimelineData = object : TimelineData {
        override val streamProviderSessionId: String? = null
        override val nonLinearAdData: List<NonLinearAdData> = emptyList()
        override val nonLinearBreakData: List<NonLinearBreakData> = emptyList()
        override val emptyAdBreaks: List<EmptyAdBreak> = emptyList()
        override val videoViewUrls: List<String>? = null
    }
}
