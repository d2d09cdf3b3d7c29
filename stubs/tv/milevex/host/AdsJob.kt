// Host driver job "ads" (J17, J18): the engine's part of the ad-tech SDK. It sets the SDK up as the
// engine does (AdTechSDKManager(ptr).setup on the UI thread), then plays the player's part for the
// SDK's player plugins: the player events a player publishes while it plays a stream whose playback
// response carries SSAI ad breaks, and the active range it computes from the timeline the ad-tech
// compat plugin hands it. It prints the ad breaks and ads as the player learns of them and the
// beacon requests a server on this machine receives, each with the playhead it came at.
package tv.milevex.host

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.StreamProvider
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCreator
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.koin.dsl.module
import org.robolectric.shadows.ShadowLooper
import tv.milevex.videolib.adtech.AdTechConfig
import tv.milevex.videolib.adtech.AdTechSDKManager
import tv.milevex.videolib.adtech.Features

object AdsJob {

    /** `ads PLAYBACK_RESPONSE.json [STREAM]`: `${beaconServer}` in the response names this machine's server. */
    @JvmStatic
    fun run(vararg input: String): String {
        HostDriver.start(HostDriver.launchIntent())
        val received = Collections.synchronizedList(mutableListOf<String>())
        val playback = AdPlayback(
            input.getOrElse(1) { "http://127.0.0.1/stream.mpd" },
        )
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                received += "[${seconds(playback.playheadMs)}] beacon ${exchange.requestMethod} ${exchange.requestURI}"
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        try {
            val response = File(input[0]).readText()
                .replace("\${beaconServer}", "http://127.0.0.1:${server.address.port}")
            val sdk = setUpAsEngine()
            val log = playback.play(sdk, response)
            // the last beacons are still on their way when the stream ends
            Thread.sleep(500)
            return (log + received).sortedBy { it.substringBefore("]").removePrefix("[").toDouble() }
                .joinToString("\n")
        } finally {
            server.stop(0)
        }
    }

    /**
     * The engine's call: `new AdTechSDKManager(ptr).setup(config, session)`, which builds the SDK
     * on the UI thread; returns the SDK it built.
     */
    @JvmStatic
    fun setUpAsEngine(): AdTechSdk {
        val session = SessionMetadataState.Session(
            sessionId = "host-session",
            applicationSessionId = "host-app-session",
            advertisingId = "00000000-0000-0000-0000-000000000001",
            limitAdTracking = false,
        )
        val config = AdTechConfig(
            siteId = "dplus_us",
            productName = "host",
            productCode = "host",
            productVersion = "1.0.0",
            appBundle = "com.ralranex.beam",
            videoPlayerConfig = DefaultAdTechSdkConfig.VideoPlayer(hlsVersion = null, playerName = "host player", playerVersion = "1.0.0"),
            freeWheelConfig = DefaultAdTechSdkConfig.Freewheel(),
            ssaiBeaconingConfig = DefaultAdTechSdkConfig.SsaiBeaconing(
                enableClientSideBeaconingForVod = true,
                enableClientSideBeaconingForLive = true,
            ),
            session = session,
            userAgent = "host",
            deviceCode = "androidtv",
            features = Features(false, false, false, false, "", "", "", "", "", "", "", "", "", "", ""),
        )
        AdTechSDKManager(7L).setup(
            config,
            AdTechSDKManager.SessionParams("http://127.0.0.1", "token", "host", "", "", "", "", ""),
        )
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            AdTechSDKManager.getCurrentAdTechSdk()?.let { return it }
            Thread.sleep(20)
        }
        error("the ad-tech SDK was not set up")
    }

    fun seconds(ms: Long) = String.format(java.util.Locale.ROOT, "%.2f", ms / 1000.0)
}

/**
 * The player's part for the SDK's player plugins: a player scope with the playhead, and event
 * streams carrying what the player publishes while it plays [streamUrl] to its end.
 */
class AdPlayback(private val streamUrl: String) {
    @Volatile
    var playheadMs = 0L
        private set

    private val playerId = PlayerId(1, "ads", 0L, 1)
    private val playhead = object : PlayheadDataProvider {
        override var currentPlayheadData = PlayheadData(StreamTime(0), ContentTime(0), 0L)
    }
    private val log = Collections.synchronizedList(mutableListOf<String>())
    @Volatile
    private var timeline: Timeline? = null

    private val callbacks = object : AdTechLegacyPluginCallbacks {
        override fun onPluginReady() {}

        override fun onActiveRangeChanged(range: Range, atRangeStart: Boolean) {
            if (range is LinearAdRange && atRangeStart) {
                log += "[${AdsJob.seconds(playheadMs)}] ad ${range.linearAdIndex + 1} of break " +
                    "${range.parent.adBreakIndex + 1} started (${AdsJob.seconds(range.durationMs.durationMs)}s long)"
            }
        }

        override fun onTimelineUpdated(timeline: Timeline) {
            if (this@AdPlayback.timeline == null) {
                timeline.adBreaks().forEach { adBreak ->
                    log += "[${AdsJob.seconds(adBreak.startTimeMs.timeMs)}] ad break ${adBreak.adBreakIndex + 1} " +
                        "(${adBreak.type}) of ${adBreak.children.size} ads, ${AdsJob.seconds(adBreak.durationMs.durationMs)}s"
                }
            }
            this@AdPlayback.timeline = timeline
        }

        override fun seek(position: PlaybackPosition) {}

        override fun seek(position: Long) {}
    }

    /** Plays the stream whose playback response is [response] through [sdk]'s player plugins; returns what the player learned. */
    fun play(sdk: AdTechSdk, response: String): List<String> {
        Di.initialize(org.robolectric.RuntimeEnvironment.getApplication())
        Di.loadModule(module {
            scope(PLAYER_SCOPE_NAME) {
                scoped<PlayheadDataProvider> { playhead }
                scoped<PlaybackSessionIdProvider> { DefaultPlaybackSessionIdProvider() }
            }
        })
        Di.createPlayerScope(playerId)
        Di.getFromPlayerScope<PlaybackSessionIdProvider>(playerId).startNewSession(PlaybackSessionIdType.ACTIVE)
        val overlays = object : OverlayEventConsumer {
            override val overlayEventsObservable: Observable<PlayerOverlayEvent> = Observable.never()
        }
        sdk.playerPluginCreators.forEach { creator ->
            when (creator) {
                is AdTechLegacyPluginCreator -> creator.create(playerId, events, overlays, callbacks)
                else -> creator.create(playerId, events, overlays)
            }
        }
        // the plugins start listening on their own threads before the player loads the stream
        Thread.sleep(PLUGIN_START_MS)
        val stream = StreamInfo(
            url = streamUrl,
            streamMode = StreamMode.Vod,
            mediaRepresentationType = if (streamUrl.contains(".m3u8")) MediaRepresentationType.HLS else MediaRepresentationType.DASH,
            provider = StreamProvider.GPS,
            timelinePayload = response,
        )
        publish(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("content-1", "Content", "", "")))
        publish(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("content-1", listOf(stream))))
        val timeline = await { timeline } ?: error("the ad-tech SDK gave the player no timeline")
        publish(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        publish(PlaybackStateEvent.PlayingEvent())
        var activeRange: LeafRange? = null
        val endMs = timeline.endTimeMs.timeMs
        var t = 0L
        while (t < endMs) {
            moveTo(t)
            publish(PlaybackProgressEvent(playhead.currentPlayheadData))
            val leaf = timeline.findLeafRange(StreamTime(t))
            if (leaf != null && leaf != activeRange) {
                activeRange = leaf
                publish(ActiveRangeChangeEvent(leaf, atRangeStart = t == leaf.startTimeMs.timeMs))
            }
            t += STEP_MS
        }
        moveTo(endMs)
        publish(PlaybackStateEvent.PlaybackCompleteEvent())
        publish(PlaybackStateEvent.PlaybackSessionEndEvent())
        publish(LifecycleEvent.OnDestroy(LifecycleEventParam(shouldPlayWhenForegrounded = false, shouldResolveWhenForegrounded = false)))
        return log.toList()
    }

    private fun moveTo(ms: Long) {
        playheadMs = ms
        playhead.currentPlayheadData = PlayheadData(StreamTime(ms), ContentTime(ms), 0L)
    }

    private fun publish(event: PlaybackEvent) {
        event.initialize(playerId)
        all.onNext(event)
        // the plugins handle each event on their own schedulers, the compat plugin's callbacks on the main thread;
        // the beacon sends get about 75 ms of wall time per step, so a loaded machine still sends them within the step
        for (i in 0 until 3) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
    }

    private fun <T> await(value: () -> T?): T? {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun Timeline.adBreaks(): List<AdBreakRange> = children.filterIsInstance<AdBreakRange>()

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

    private companion object {
        /** The player reports its progress every quarter second. */
        const val STEP_MS = 250L
        const val PLUGIN_START_MS = 500L
    }
}
