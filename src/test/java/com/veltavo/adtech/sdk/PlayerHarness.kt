/*
 * Stands in for the player in plugin tests. start loads a player-scope DI module holding a mutable
 * playhead and a session id provider, creates the scope for playerId and begins an active playback
 * session. publish then moves the playhead, stamps the event with playerId and pushes it onto one
 * PublishSubject, from which every EventConsumer stream is filtered by type. The loopback server
 * and network service start only when first touched, and release drops the player scope and stops
 * the server only if it exists, so call start before plugins resolve scope objects and release
 * after each test.
 */
package com.veltavo.adtech.sdk

import android.app.Application
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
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
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.vastdata.EmptyAdBreak
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import io.reactivex.rxjava3.core.Observable
import java.net.InetAddress
import okhttp3.mockwebserver.MockWebServer
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Plays the player's part for the SDK's plugins: a player scope holding the playhead and session,
 * and an [EventConsumer] whose streams carry what [publish] sends, stamped the way the player's
 * event bus stamps them.
 */
class PlayerHarness {
    /**
     * The one id used to key the DI player scope and to stamp every published event.
     */
    val playerId = PlayerId(1, "test", 0L, 1)
    /**
     * Overlay events never emit, so plugins under test get player events only.
     */
    val overlayEvents = object : OverlayEventConsumer {
        override val overlayEventsObservable: Observable<PlayerOverlayEvent> = Observable.never()
    }
    /**
     * One mutable object served by the scope. publish with atMs rewrites it, so a plugin reading
     * the playhead while handling an event sees that event's position.
     */
    private val playhead = object : PlayheadDataProvider {
        override var currentPlayheadData = at(0)
    }

    fun start() {
        // loaded into a running container too, as when the app has started the player's DI before
        Di.initialize(RuntimeEnvironment.getApplication())
        Di.loadModule(
            module {
                // Both objects are scoped, so every resolve within one player scope returns the
                // same playhead and the same session provider.
                scope(PLAYER_SCOPE_NAME) {
                    scoped<PlayheadDataProvider> { playhead }
                    scoped<PlaybackSessionIdProvider> { DefaultPlaybackSessionIdProvider() }
                }
            },
        )
        // The scope must exist before startNewSession. Starting an ACTIVE session gives plugins a
        // current playback session id as soon as they resolve the provider.
        Di.createPlayerScope(playerId)
        Di.getFromPlayerScope<PlaybackSessionIdProvider>(playerId).startNewSession(PlaybackSessionIdType.ACTIVE)
    }

    /** The ad and beacon server on this machine. */
    private val serverLazy = lazy { MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) } }
    /**
     * Delegates to serverLazy so release can test isInitialized without starting a server just to
     * stop it. Port 0 takes any free loopback port.
     */
    val server: MockWebServer by serverLazy

    /**
     * Touching this starts the server, and requests go to its root URL.
     */
    val networkService by lazy {
        NetworkService(object : NetworkServiceConfig {
            override val baseUrl = server.url("/").toString()
            override val userAgent: String? = null
        })
    }

    fun release() {
        Di.releaseScope(playerId)
        // Tests that never used the server or network service skip shutdown.
        if (serverLazy.isInitialized()) server.shutdown()
    }

    /**
     * Stream and content time are both set to ms, so the harness models no ads shifting content
     * time; the third field is always 0. For example, at(4_000) gives stream 4 s and content 4 s.
     */
    fun at(ms: Long) = PlayheadData(StreamTime(ms), ContentTime(ms), 0L)

    /**
     * With atMs null the playhead keeps its last value. settleMs is slept after sending, and it is
     * what gives asynchronous plugins time to act before the next event or an assertion.
     */
    fun publish(event: PlaybackEvent, atMs: Long? = null, settleMs: Long = 300) {
        atMs?.let { playhead.currentPlayheadData = at(it) }
        // Stamps the event with the harness's player id before anything can observe it.
        event.initialize(playerId)
        // the plugin subscribes on its own dispatcher: an event sent before that would be lost
        val deadline = System.currentTimeMillis() + 5_000
        // Waits up to 5 s for any subscriber, including one on a derived ofType stream. After the
        // deadline the event is sent anyway, and a PublishSubject with no observers drops it.
        while (!all.hasObservers() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        all.onNext(event)
        Thread.sleep(settleMs) // the plugin handles each event on its own schedulers, as with a real player
    }

    /** Resolution start and end, then the first frame at [firstFrameMs], of a VOD stream. */
    fun startStream(firstFrameMs: Long) {
        val stream = StreamInfo("http://127.0.0.1/stream.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        publish(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("content-1", "t", "s", "c")), 0)
        publish(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("content-1", listOf(stream))))
        publish(PlaybackStateEvent.FirstFrameRenderEvent(stream), firstFrameMs)
    }

    /**
     * No replay or buffering: only observers subscribed at onNext time receive an event.
     */
    private val all = PublishSubject.create<PlaybackEvent>()
    /**
     * Every stream is a type filter over all, so one published event reaches allEventsObservable
     * and every stream whose class it is an instance of, in subscription order on the publishing
     * thread.
     */
    val events = object : EventConsumer {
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

}

/**
 * A TimelineData with no non-linear ads, no non-linear or empty breaks and null session id and
 * video view URLs. Tests pass it as RangeBuilder's getData, so timelines carry only their linear
 * ranges.
 */
val noTimelineData = object : TimelineData {
    override val streamProviderSessionId: String? = null
    override val nonLinearAdData: List<NonLinearAdData> = emptyList()
    override val nonLinearBreakData: List<NonLinearBreakData> = emptyList()
    override val emptyAdBreaks: List<EmptyAdBreak> = emptyList()
    override val videoViewUrls: List<String>? = null
}
