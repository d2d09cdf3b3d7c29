/*
 * Tests the Nielsen DCR module under a coordinator harness, with payloads and EMM pings both sent
 * to one local collector. Each payload is a JSON object in the "b" query parameter. nextPayload
 * sets pings aside in a list, and JsonObject.at reads dotted paths from a payload as text. The
 * tests cover a VOD stream with a mid-roll ad, sessions without consent or opted out, Denmark and
 * Poland content metadata, and telemetry for a refused payload.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.common.network.NetworkConnectionState
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import com.veltavo.adtech.collector
import com.veltavo.adtech.consentingSession
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.startFor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.ResponseBody
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.veltavo.adtech.pos
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenDCRTelemetry
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The module needs only a Context, so the tests run on a plain Application rather than the app's.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NielsenDCRModuleTest {

    private val server = collector()
    /**
     * Pings met while waiting for payloads; the first test checks them at its end.
     */
    private val pings = mutableListOf<RecordedRequest>()

    private fun config(region: NielsenRegion) = object : NielsenDCRConfig {
        override val apiEndpoint = server.url("/nielsen").toString()
        // nextPayload tells pings apart by the "/emm" path, and the test reads the session id back
        // from the sid parameter.
        override val emmPingEndpoint: String? = server.url("/emm").toString() + "?sid={sessionId}"
        override val appId = "app-1"
        override val applicationName = "tv-app"
        override val appVersion = "7.3.0"
        override val channelMap: ChannelMap? = null
        override val playerVersion = "5.19.0"
        override val region = region
        override val isDebugLoggingEnabled = false
    }

    /** A coordinator with the Nielsen module as the ad-tech SDK bootstraps it. */
    private fun harness(region: NielsenRegion = NielsenRegion.SWEDEN, telemetry: NielsenDCRTelemetry? = null): CoordinatorHarness {
        val networkService = NetworkService(object : NetworkServiceConfig {
            override val baseUrl = server.url("/").toString()
            override val userAgent: String? = null
        })
        val network = object : NetworkConnectionStateProvider {
            // Created without a value, so no connection state is emitted here.
            override val networkConnection = BehaviorSubject.create<NetworkConnectionState>()
        }
        val prefs = SharedPreferencesStorageProviderImpl(RuntimeEnvironment.getApplication())
        // Each call builds a new module and harness, so one test can run several independent
        // sessions.
        return CoordinatorHarness(listOf(bootstrapNielsenDCRModule(config(region), networkService, network, prefs, true, telemetry)))
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    /** The next payload sent to the collector; EMM pings, sent beside it, are set aside in [pings]. */
    private fun nextPayload(): RecordedRequest {
        while (true) {
            // Blocks up to 5 s per request; a silent collector fails the test through !!.
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            if (request.requestUrl!!.encodedPath == "/emm") pings += request else return request
        }
    }

    private fun RecordedRequest.payload(): JsonObject =
        Json.parseToJsonElement(requestUrl!!.queryParameter("b")!!).jsonObject

    /** The value at a dotted [path], as text; null where it is missing or null. */
    private fun JsonObject.at(path: String): String? =
        path.split(".").fold(this as JsonElement?) { o, key -> (o as? JsonObject)?.get(key) }
            .let { (it as? JsonPrimitive)?.contentOrNull ?: (it as? JsonObject)?.toString() }

    private fun JsonObject.at(vararg paths: String) = paths.map { at(it) }

    @Test
    fun vodStreamSendsEmmPingThenContentAndAdPlayheadsToTheCollector() {
        val h = harness()
        h.startFor(consentingSession)
        h.play(0, 12000)

        val first = nextPayload()
        // The path is /nielsen/app-1/{session}/a, so segment 2 is the session id.
        val sessionId = first.requestUrl!!.pathSegments[2]
        assertEquals("/nielsen/app-1/$sessionId/a", first.requestUrl!!.encodedPath)
        // metadata.ad is missing or null in a content payload.
        val content = first.payload()
        assertEquals(listOf("content", "playhead", "0", "analytics-1", "content", "ad-id-1", "false", null),
            content.at("type", "event", "position", "metadata.content.assetid", "metadata.content.type", "devInfo.devId", "devInfo.uoo", "metadata.ad"))

        // Playheads go out every 10 s of content; the ad's playheads count from the ad's start.
        assertEquals("10", nextPayload().payload().at("position"))
        // The ad payload's position starts again at 0 and its length reads "8".
        assertEquals(listOf("ad", "0", "ad-1", "midroll", "1/1", "8"),
            nextPayload().payload().at("type", "position", "metadata.ad.assetid", "metadata.ad.type", "metadata.ad.adidx", "metadata.ad.length"))
        // One EMM ping, for the session made with the first payload.
        if (pings.isEmpty()) pings += server.takeRequest(5, TimeUnit.SECONDS)!!
        // Exactly one ping, and it is for the first payload's session.
        assertEquals(listOf(sessionId), pings.map { it.requestUrl!!.queryParameter("sid") })
    }

    @Test
    fun noConsentSendsNothingAndAnOptedOutViewerGoesWithoutDeviceId() {
        val child = harness()
        child.startFor(consentingSession.copy(user = consentingSession.user!!.copy(ageRestriction = true)))
        child.play(0, 1000)
        // An age-restricted user produces no output at all.
        assertEquals(emptyList<Any>(), child.outputs)

        val optedOut = harness()
        optedOut.startFor(consentingSession.copy(userOptOut = true))
        optedOut.play(0, 1000)
        // The opted-out viewer's device id is sent empty, with uoo set to true.
        assertEquals(listOf("", "true"), nextPayload().payload().at("devInfo.devId", "devInfo.uoo"))
    }

    @Test
    fun denmarkAndPolandSendTheirContentMetadataAndFirstPartyId() {
        for (region in listOf(NielsenRegion.DENMARK, NielsenRegion.POLAND)) {
            val h = harness(region)
            h.startFor(consentingSession)
            h.play(0, 1000)
            val payload = nextPayload().payload()
            // The region is the assertion message, so a failure names it; both regions expect the
            // same list.
            assertEquals("$region", listOf("video-1", "vod", "on-demand content", "22", "2", "y", "n", ""),
                payload.at("metadata.content.assetid", "metadata.content.program", "metadata.content.title", "metadata.content.length",
                    "metadata.content.adloadtype", "metadata.content.isfullepisode", "metadata.content.islivestn", "metadata.content.pbstarttm"))
            // The first-party id must be present and not empty.
            assertEquals(true, payload.at("devInfo.fpid")!!.isNotEmpty())
        }
    }

    @Test
    fun aRefusedPayloadIsReportedToTelemetryWithItsAssetAndPlayhead() {
        // Every request, pings included, gets a 503.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(503)
        }
        val errors = mutableListOf<Pair<Int, NielsenTelemetryAdMetadata>>()
        val h = harness(telemetry = object : NielsenDCRTelemetry {
            override fun logErrorWhenSendingNielsenPayload(code: Int, message: String, cause: ResponseBody?, metadata: NielsenTelemetryAdMetadata) {
                errors += code to metadata
            }
        })
        h.startFor(consentingSession)
        h.play(0, 1000)
        nextPayload()
        // The response is handled on the main thread once it has come back.
        repeat(100) { if (errors.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // single() fails unless exactly one error was reported.
        val (code, metadata) = errors.single()
        // The telemetry metadata carries the content's asset id as contentEditId, the playback id
        // and the content playhead at 0.
        assertEquals(listOf(503, "analytics-1", "playback-1", pos(0)), listOf(code, metadata.contentEditId, metadata.playbackId, metadata.playheadContentPosition))
    }
}
