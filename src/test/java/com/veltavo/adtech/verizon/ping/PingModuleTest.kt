/*
 * Runs the ping module alone for a WISTERIA VOD stream whose ping URL template points at a mock
 * server. It checks the pings against the seekable range's start and the next_time values in the
 * server's answers. Schedulers are swapped in startedVodStream, so h.play advances time and each
 * ping completes before the check that follows it. Each test queues its answers before starting
 * the stream.
 */
package com.veltavo.adtech.verizon.ping

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.Vod
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.pos
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class PingModuleTest {

    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    /** A coordinator with the ping module on a WISTERIA VOD stream whose ping URL is the server's. */
    private fun startedVodStream(): CoordinatorHarness {
        val network = NetworkService(object : NetworkServiceConfig {
            override val baseUrl = server.url("/").toString()
            // No user agent is set.
            override val userAgent: String? = null
        })
        // Both beaconing flags are false.
        val h = CoordinatorHarness(listOf(bootstrapPingModule(SsaiBeaconingConfig(false, false), network)))
        RxJavaPlugins.setComputationSchedulerHandler { h.scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The ping URL ends in a template with ev, playerTime and ft; the expected paths show that
        // unused fields are left out.
        h.start(Vod.response(pingUrl = server.url("/ping").toString() + "{?ev,playerTime,ft}"), SsaiProvider.WISTERIA)
        return h
    }

    @Test
    fun vodStreamPingsAtStartThenWhenPlaybackReachesTheNextTimeTheServerAsked() {
        // The first answer schedules the next ping at 5 s. The second schedules one at 20 s,
        // beyond the time this test plays.
        server.enqueue(MockResponse().setBody("""{"next_time": 5.0}"""))
        server.enqueue(MockResponse().setBody("""{"next_time": 20.0}"""))
        val h = startedVodStream()
        h.player.onNext(PlayerAdapterEvent.SeekableRangeEvent(pos(0), pos(1000), pos(30000)))
        // Ping times are relative to the start of the seekable range (1 s here).
        h.play(0, 5750)
        // The start ping reports playerTime 0.0.
        assertEquals("/ping?ev=start&playerTime=0.0", server.takeRequest().path)
        assertEquals(1, server.requestCount)
        // The next ping is due 5 s after the range start of 1 s, that is at 6 s, so this span
        // sends the ping with playerTime 5.0.
        h.play(6000, 7000)
        assertEquals("/ping?playerTime=5.0", server.takeRequest().path)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun vodStreamWhoseSeekableRangeStartsAtZeroPingsAtStart() {
        server.enqueue(MockResponse().setBody("""{"next_time": 20.0}"""))
        val h = startedVodStream()
        // The seekable range starts at 0 ms.
        h.player.onNext(PlayerAdapterEvent.SeekableRangeEvent(pos(0), pos(0), pos(30000)))
        h.play(0, 1000)
        // Waits at most 1 s and yields null if no ping arrives.
        assertEquals("/ping?ev=start&playerTime=0.0", server.takeRequest(1, TimeUnit.SECONDS)?.path)
    }
}
