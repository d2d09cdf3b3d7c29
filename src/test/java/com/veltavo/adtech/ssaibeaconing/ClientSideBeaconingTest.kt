/*
 * Bootstraps only the client-side beaconing module on a network service aimed at a mock server. It
 * drives a coordinator harness through a VOD stream and checks which beacon paths arrive as
 * playback advances. The computation scheduler is replaced by the harness's own scheduler and I/O
 * by trampoline, so time moves only through h.play and each request finishes in order. tearDown
 * resets RxJavaPlugins so later tests get the normal schedulers back. takeAll reads only the
 * requests that are new since its previous call.
 */
package com.veltavo.adtech.ssaibeaconing

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.VodStream
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ClientSideBeaconingTest {

    /**
     * Bound to the loopback address on a free port.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    private fun harness(enableForVod: Boolean): CoordinatorHarness {
        val network = NetworkService(object : NetworkServiceConfig {
            override val baseUrl = server.url("/").toString()
            override val userAgent = "adtech-test"
        })
        // The first flag is enableForVod; the second flag and the null are passed unchanged.
        val module = bootstrapClientSideBeaconingModule(SsaiBeaconingConfig(enableForVod, false), network, null)
        return CoordinatorHarness(listOf(module)).also { h ->
            RxJavaPlugins.setComputationSchedulerHandler { h.scheduler }
            // Beacon requests run where they are made, so each one is in before the next heartbeat.
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        }
    }

    @Test
    fun adBeaconsReachTheServerAtTheirPositions() {
        repeat(7) { server.enqueue(MockResponse().setResponseCode(204)) }
        val h = harness(enableForVod = true)
        // The stream's beacon URLs use the server's base URL without its trailing slash.
        h.start(VodStream(server.url("").toString().trimEnd('/')).response())
        // Nothing is sent up to 9.75 s. From 10 s the break impression and the ad impression go
        // out together.
        h.play(0, 9750)
        assertEquals(0, server.requestCount)
        h.play(10000, 11000)
        assertEquals(listOf("/break-imp", "/imp"), takeAll())
        h.play(11250, 12250)
        assertEquals(listOf("/q1"), takeAll())
        h.play(12500, 16250)
        assertEquals(listOf("/mid", "/q3"), takeAll())
        h.play(16500, 18500)
        assertEquals(listOf("/done", "/break-done"), takeAll())
        // The requests carry the user agent set in NetworkServiceConfig.
        assertEquals("adtech-test", lastUserAgent)
    }

    @Test
    fun withServerSideBeaconingForVodTheBeaconsAreOnlyReported() {
        // With enableForVod false, no beacon reaches the server. All seven appear only as
        // SsaiBeaconSent outputs with dispatch false, the same count as the responses queued in
        // the first test.
        val h = harness(enableForVod = false)
        h.start(VodStream(server.url("").toString().trimEnd('/')).response())
        h.play(0, 18500)
        assertEquals(0, server.requestCount)
        assertEquals(7, h.outputs.count { it is com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent && !it.dispatch })
    }

    /**
     * The number of requests takeAll has already read.
     */
    private var taken = 0
    private var lastUserAgent: String? = null
    /**
     * takeRequest here has no timeout, so the range covers only requests already counted. For
     * example, with taken at 2 and a count of 3, exactly one request is read.
     */
    private fun takeAll(): List<String> = (taken until server.requestCount).map {
        server.takeRequest().also { lastUserAgent = it.getHeader("User-Agent") }.path!!
    }.also { taken = server.requestCount }
}
