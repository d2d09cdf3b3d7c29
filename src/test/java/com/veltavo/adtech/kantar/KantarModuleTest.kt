/*
 * Tests the Kantar module through a coordinator harness whose reports go to a local collector. The
 * tracker endpoint is pointed at the collector when the server is made. The harness plays 5 s of
 * VOD and the main looper is advanced so reports get posted. Each report is read as the first
 * object of the JSON array body. A second test removes performance consent and expects no output
 * and no request.
 */
package com.veltavo.adtech.kantar

import analytics.BaseTracker
import android.os.Looper
import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.collector
import com.veltavo.adtech.consentingSession
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.kantar.config.KantarClientConfig
import com.veltavo.adtech.kantar.domain.ChannelMap
import com.veltavo.adtech.startFor
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.pos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KantarModuleTest {

    /**
     * BaseTracker.ENDPOINT is static and is set here for each test's new server, so reports reach
     * the server that tearDown later shuts down.
     */
    private val server = collector().apply {
        BaseTracker.ENDPOINT = url("/kantar/").toString()
    }

    private val config = object : KantarClientConfig {
        override val playerName = "tv-player"
        override val playerVersion = "5.19.0"
        override val channelMap: ChannelMap? = null
        override val appName = "tv-app"
        override val deviceType = DeviceType.AndroidTv
        override val site = KantarClientConfig.Site(KantarMarket.UNITED_KINGDOM, "site-uk", "vod-stream", "live-stream")
    }

    /**
     * The 1280x720 player view size comes back in the report as sx and sy.
     */
    private fun harness() = CoordinatorHarness(listOf(
        bootstrapKantarModule(object : PlayerViewSizeProvider { override val playerViewSize = Dims(1280, 720) }, RuntimeEnvironment.getApplication(), config)
    ))

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    private val looper get() = shadowOf(Looper.getMainLooper())

    /** The next report posted to the collector, with the path it went to. */
    private fun nextReport(): Pair<String, JSONObject> {
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        return request.requestUrl!!.encodedPath to JSONArray(request.body.readUtf8()).getJSONObject(0)
    }

    @Test
    fun vodContentIsReportedToTheCollectorAndExitSendsTheLastReport() {
        val h = harness()
        h.startFor(consentingSession)
        h.play(0, 5000)
        // Three seconds of main looper time are advanced so the report can go out.
        looper.idleFor(3, TimeUnit.SECONDS)

        val (path, report) = nextReport()
        // The path is the endpoint plus the config's site, "site-uk".
        assertEquals("/kantar/site-uk", path)
        assertEquals(listOf("vod-stream", "video-1", "tv", 22, "UK", "tv-app", 1280, 720, "tv-player", 0),
            listOf(report["stream"], report["cq"], report["ct"], report["dur"], report["market"], report["app"], report["sx"], report["sy"],
                report.getJSONObject("player")["pl"], report["cast"]))

        h.player.onNext(PlayerAdapterEvent.Exit(pos(5000)))
        // The Exit event is handled on the harness scheduler, then the main looper runs what that
        // posts; the last report carries the same uid as the first.
        h.scheduler.triggerActions()
        looper.idle()
        assertEquals(report["uid"], nextReport().second["uid"])
    }

    @Test
    fun withoutConsentNothingIsMeasured() {
        val h = harness()
        h.startFor(consentingSession.copy(consentManagementMetadata = consentingSession.consentManagementMetadata!!.copy(performance = false)))
        h.play(0, 5000)
        looper.idleFor(3, TimeUnit.SECONDS)
        assertEquals(emptyList<Any>(), h.outputs)
        // Waits half a second for any request; null means none came.
        assertEquals(null, server.takeRequest(500, TimeUnit.MILLISECONDS))
    }
}
