package com.veltavo.adtech

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.toTimelineEntries
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import io.reactivex.Observable
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

fun pos(ms: Long) = Playback.Position(ms)

/** The app's config of the default ad-tech SDK, with [features]. */
fun defaultSdkConfig(features: DefaultAdTechSdkConfig.Features) = object : DefaultAdTechSdkConfig {
    override val deviceType = DeviceType.AndroidTv
    override val userAgent = "test"
    override val productName = "test"
    override val productVersion = "1"
    override val features = features
}
fun dur(ms: Long) = Playback.Duration(ms)

/** A VOD stream: chapter 0 (0-10 s), one 8 s ad break at 10 s, chapter 1 (18-30 s); beacons under [base]. */
val Vod = VodStream()

class VodStream(base: String = "http://127.0.0.1:9") {
    val ad = LinearAd(
        duration = dur(8000), timeOffset = pos(10000), adId = "ad-1",
        events = LinearAd.Events(
            impressions = listOf("$base/imp"), firstQuartiles = listOf("$base/q1"), midpoints = listOf("$base/mid"),
            thirdQuartiles = listOf("$base/q3"), completes = listOf("$base/done")
        )
    )
    val adBreak = AdBreak(
        "break-1", "break-1", listOf(ad), dur(8000), pos(10000), AdBreak.AdBreakType.MIDROLL,
        "1", AdBreak.Events(listOf("$base/break-imp"), listOf("$base/break-done")), 0, false
    )
    val chapters = listOf(Chapter(pos(0), dur(10000)), Chapter(pos(18000), dur(12000)))

    private fun chapter(action: TimelineEntry.ChapterEntry.Action, index: Int, stream: Long, content: Long, trigger: Long) =
        TimelineEntry.ChapterEntry(action, index, chapters[index], pos(stream), pos(content), pos(trigger))

    val forecast: List<TimelineEntry> = listOf(
        TimelineEntry.PlaybackEntry(TimelineEntry.PlaybackEntry.Action.STREAM_INITIATE, pos(0), pos(0), pos(0)),
        TimelineEntry.PlaybackEntry(TimelineEntry.PlaybackEntry.Action.START, pos(0), pos(0), pos(1)),
        chapter(TimelineEntry.ChapterEntry.Action.START, 0, 0, 0, 2),
        chapter(TimelineEntry.ChapterEntry.Action.COMPLETE, 0, 10000, 10000, 9999),
    ) + adBreak.toTimelineEntries(0, pos(10000)) +
        chapter(TimelineEntry.ChapterEntry.Action.START, 1, 18000, 10000, 18000)

    fun response(pingUrl: String? = null) = PlaybackResponse(
        forecastTimeline = forecast, sessionId = "session-1", interstitialURL = null, videoView = null,
        pingUrlTemplate = pingUrl?.let { com.veltavo.adtech.common.Http.UrlTemplate(it) },
        adBreaks = listOf(adBreak), chapters = chapters
    )

    val videoMetadata = VideoMetadata(
        "analytics-1", null, null, null, null, null, null, dur(22000), null, null, emptyList(), null, null,
        null, null, null, pos(0), videoType = VideoMetadata.VideoType.EPISODE, kidsContent = false,
        initialPlaybackPosition = null, delineationId = null
    )

    val streamRequested = PlayerAdapterEvent.StreamRequested(false, "video-1", "playback-1", PlaybackStartType.USER_INITIATED, StreamType.VOD)

    fun loaded(response: PlaybackResponse = response(), ssaiProvider: SsaiProvider? = null) = PlayerAdapterEvent.LoadedPlaybackMetadata(
        videoMetadata, response, ssaiProvider, PlaybackStartType.USER_INITIATED, StreamType.VOD, null
    )
}

/**
 * Runs a coordinator the way the ad-tech SDK builds it, on a player-event subject and a test
 * scheduler standing for the computation scheduler; [events] records what modules receive.
 */
class CoordinatorHarness(extraModules: List<AdModule.AdModuleFactory> = emptyList()) {
    // Set as the computation scheduler before the modules are built, as they read it when built.
    val scheduler = TestScheduler().also { s -> io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler { s } }
    val player: PublishSubject<PlayerAdapterEvent> = PublishSubject.create()
    val timedMetadata: PublishSubject<List<TimedMetadata>> = PublishSubject.create()
    val events = mutableListOf<ModuleInputEvent>()
    val outputs = mutableListOf<AdModuleEvent>()
    private val recorder = AdModule.AdModuleFactory { api ->
        api.coordinatorEventPublisher.subscribe { events += it }
        api.moduleOutputEvents.subscribe { outputs += it }
        object : AdModule<AdModuleEvent> {
            override val moduleEventsPublisher: Observable<AdModuleEvent> = Observable.never()
            override fun release() = Unit
        }
    }
    val coordinator = CoordinatorFactory(
        CoordinatorConfig(heartbeatStep = dur(250), timelineLeeway = dur(100), adBreakWillStartLookahead = dur(4000)),
        listOf(recorder) + extraModules
    ).build(player, timedMetadata, windowDuration = BehaviorSubject.create())

    fun start(response: PlaybackResponse = Vod.response(), ssaiProvider: SsaiProvider? = null) {
        player.onNext(PlayerAdapterEvent.StreamingSessionStarted(SessionMetadata()))
        player.onNext(Vod.streamRequested)
        player.onNext(Vod.loaded(response, ssaiProvider))
    }

    /** Reports progress every heartbeat from [fromMs] up to [toMs], letting the timers run. */
    fun play(fromMs: Long, toMs: Long) {
        var at = fromMs
        while (at <= toMs) {
            player.onNext(PlayerAdapterEvent.Progress(pos(at), dur(30000)))
            scheduler.advanceTimeBy(250, TimeUnit.MILLISECONDS)
            at += 250
        }
    }
}
