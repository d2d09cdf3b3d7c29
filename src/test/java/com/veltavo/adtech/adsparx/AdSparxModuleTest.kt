package com.veltavo.adtech.adsparx

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.Vod
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.dur
import com.veltavo.adtech.pos
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AdSparxModuleTest {

    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    private fun breakMessage(event: String, time: String) = TimedMetadata("com.sparx.sdk/1", """{"playbackId": "playback-1",
        "correlationId": "c", "videoId": "video-1", "tenantId": "t", "breakId": "b1", "breakEvent": "$event",
        "breakDuration": 8.0, "timeOffset": 0.0, "pdt": "2026-01-01T${time}Z", "dataUrl": "${server.url("/breaks/b1")}",
        "adEvents": []}""")

    /** A coordinator with the AdSparx module on a live stream playing from [start], its first break's start message in. */
    private fun liveStreamAtBreakStart(start: Long): CoordinatorHarness {
        val network = NetworkService(object : NetworkServiceConfig {
            override val baseUrl = server.url("/").toString()
            override val userAgent: String? = null
        })
        val h = CoordinatorHarness(listOf(bootstrapAdSparxModule(network)))
        RxJavaPlugins.setComputationSchedulerHandler { h.scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

        h.player.onNext(PlayerAdapterEvent.StreamingSessionStarted(SessionMetadata()))
        h.player.onNext(PlayerAdapterEvent.StreamRequested(true, "video-1", "playback-1", PlaybackStartType.USER_INITIATED, StreamType.SIMULCAST))
        h.player.onNext(PlayerAdapterEvent.LoadedPlaybackMetadata(
            Vod.videoMetadata, null, SsaiProvider.GPS, PlaybackStartType.USER_INITIATED, StreamType.SIMULCAST, null
        ))
        h.play(start, start + 1000)
        h.timedMetadata.onNext(listOf(breakMessage("start", "00:00:05")))
        return h
    }

    @Test
    fun inBandBreakStartFetchesTheBreakAndTheCoordinatorPlaysItAtTheProgramDateTime() {
        server.enqueue(MockResponse().setBody(
            """{"breaks": [{"breakId": "b1", "duration": 8.0, "timeOffset": 0.0, "position": "midroll",
               "ads": [{"id": "ad-1", "duration": 8.0}]}]}"""
        ))
        // Live positions are program date times: 2026-01-01T00:00:00Z plus the offset.
        val start = 1_767_225_600_000L
        val h = liveStreamAtBreakStart(start)
        h.play(start + 1250, start + 12000)
        // A live break lasts until the stream marks its end.
        h.timedMetadata.onNext(listOf(breakMessage("end", "00:00:13")))
        h.play(start + 12250, start + 14000)

        assertEquals("/breaks/b1", server.takeRequest(1, TimeUnit.SECONDS)?.path)
        assertEquals(
            listOf("ads-pod-started@5000", "ads-pod-ended@13000"),
            h.events.filter { it is AdBreakEvent.PodStarted || it is AdBreakEvent.PodEnded }
                .map { "${it.name}@${(it as StreamEvent).time.streamPosition.toMilliseconds() - start}" }
        )
    }

    @Test
    fun breakWhoseAdIconHasAnEmptyIconClickListIsStillPlayed() {
        server.enqueue(MockResponse().setBody(
            """{"breaks": [{"breakId": "b1", "duration": 8.0, "timeOffset": 0.0, "position": "midroll",
               "ads": [{"id": "ad-1", "duration": 8.0, "icons": [{"program": "AdChoices", "width": 20.0, "height": 20.0,
               "duration": 8.0, "apiFramework": "VAST", "staticResource": [{"url": "http://127.0.0.1:9/icon.png",
               "creativeType": "image/png"}], "iconClicks": []}]}]}]}"""
        ))
        val start = 1_767_225_600_000L
        val h = liveStreamAtBreakStart(start)
        h.play(start + 1250, start + 6000)

        assertEquals(
            listOf("ads-pod-started@5000"),
            h.events.filter { it is AdBreakEvent.PodStarted }
                .map { "${it.name}@${(it as StreamEvent).time.streamPosition.toMilliseconds() - start}" }
        )
    }
}
