/*
 * Sends Nielsen DCR traffic through the repository to a collector server and checks what arrives,
 * and also how a rejected payload's error event is classified. The repository is built on that
 * server's root with /dcr as its endpoint and a connection provider reporting a connected network;
 * the server is shut down after each test. The first test sends one Danish ad payload and then an
 * EMM ping, reading each request back in the order sent. The second needs no network: it only maps
 * an error event to its playback-error payload.
 */
package com.veltavo.adtech.sdk.nielsen

import android.app.Application
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.veltavo.adtech.collector
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.common.network.NetworkConnectionState
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataDK
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenDeviceInfoImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNo
import com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNoAbbreviation
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrPluginRepositoryImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEventAttributesImpl
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.HttpResultAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.ralranex.adtech.bolt.instrumentation.services.nielsendcr.toPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Payload
import com.veltavo.player.common.models.StreamMode
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Nielsen DCR plugin's repository sends a Danish ad payload as the collector reads it (wire
 * names, whole-second position) to the configured endpoint, and expands the EMM ping template with
 * the session id. (The plugin itself is not in the build yet; see README.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NielsenDcrPluginRepositoryTest {

    /**
     * Created with each test instance and shut down in tearDown, so requests never carry over
     * between tests.
     */
    private val server = collector()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Both the API factory's base URL and the DCR endpoint point at the same server, so all
     * repository traffic lands there.
     */
    private val repository = NielsenDcrPluginRepositoryImpl(
        ApiFactory(server.url("/").toString()),
        server.url("/dcr").toString(),
        null,
        networkConnectionStateProvider = object : NetworkConnectionStateProvider {
            // A BehaviorSubject seeded with Connected hands that state to any subscriber at once.
            override val networkConnection = BehaviorSubject.createDefault<NetworkConnectionState>(NetworkConnectionState.Connected(true, true))
        },
    )

    @Test
    fun adPayloadAndEmmPingReachTheCollector() = runBlocking {
        val content = NielsenContentMetadataImpl("content", "asset-1", "Show", "Episode", Duration(600_000L), "20240101 00:00:00",
            YesNoAbbreviation.Y, RegionalNielsenPayload.Metadata.Content.AdLoadType.DYNAMIC_AD_INSERTION, "sub", "st-1", YesNoAbbreviation.N, 0L)
        // A playhead event for a midroll ad at 12 400 ms in session-1.
        val payload = NielsenPayloadDK(
            NielsenDeviceInfoImpl("dev-1", "app", "1.0", "fp-1", "1700000000"), RegionalNielsenPayload.NielsenEvent.PLAYHEAD,
            Position(12_400L), "session-1", RegionalNielsenPayload.NielsenPayloadType.AD, 1_700_000_000_000L,
            NielsenPayloadDK.Metadata(content, NielsenAdMetadataDK("ad-1", RegionalNielsenPayload.Metadata.Ad.AdType.MIDROLL, YesNo.NO)),
        )
        // app-1 and session-1 become path segments of the request, as the next check shows.
        repository.sendNielsenEvent("app-1", "session-1", payload, StreamMode.Vod,
            NielsenTelemetryMetadata("content-1", "playback-1", PlaybackAttributes.StreamingManifestType.STATIC))

        val ping = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        // The path is the endpoint, then the app id, the session id and a.
        assertEquals("/dcr/app-1/session-1/a", ping.encodedPath)
        // The payload travels as JSON in the b query parameter.
        val json = JSONObject(ping.queryParameter("b")!!)
        // The 12 400 ms position arrives as "12", whole seconds; event, type and ad type use
        // lowercase wire names.
        assertEquals(listOf("playhead", "12", "ad", "dev-1", "asset-1", "ad-1", "midroll"),
            listOf(json["event"], json["position"], json["type"], json.getJSONObject("devInfo")["devId"],
                json.getJSONObject("metadata").getJSONObject("content")["assetid"],
                json.getJSONObject("metadata").getJSONObject("ad")["assetid"], json.getJSONObject("metadata").getJSONObject("ad")["type"]))

        // The template's {SessionId} placeholder is replaced with the session id, session-1.
        repository.sendEMMPing(server.url("/emm").toString() + "?sid={SessionId}", "session-1", null)
        // Read after the DCR request, so this is the second request the server received.
        assertEquals("/emm?sid=session-1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
    }

    @Test
    fun rejectedPayloadIsReportedAsAServerErrorNotATimeout() {
        // Attributes for a 404 from /dcr under background error scope, with the playhead at 0.
        val attributes = NielsenDcrContentPayloadErrorEventAttributesImpl(
            PlaybackAttributesImpl("content-1", "playback-1", PlaybackAttributes.StreamingManifestType.STATIC),
            PlayheadAttributesImpl(Position(0L), Position(0L)),
            ErrorAttributesImpl(ErrorScope.BACKGROUND),
            HttpResultAttributesImpl("/dcr", HttpResultAttributes.HttpResult.HttpResponse.fromCode(404)),
        )
        // The message text is carried along; only the classification is checked below.
        val payload = NielsenDcrContentPayloadErrorEvent(attributes, "API Error with responseCode:404").toPayload()

        // A 404 response code maps to the server-error classification, not a timeout.
        assertEquals(AdPlaybackErrorV1Classification.NIELSEN_REQUEST_SERVER_ERROR, (payload as AdPlaybackErrorV1Payload).err.classification)
    }
}
