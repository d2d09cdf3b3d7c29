/*
 * Builds the PlaybackInfoResolver from resolverModule in a local Koin application, using a
 * BeamNetworkClient aimed at a MockWebServer. It resolves one content id and checks both the
 * resulting stream and the request the server received. The server returns a fixed playback-info
 * body whose manifest and license URLs point back at the server itself. The device, app and advert
 * inputs are fixed objects, so the server's answer alone decides the stream that comes back.
 */
package com.ralranex.player.bolt.pir

import org.robolectric.RuntimeEnvironment
import com.ralranex.beam.TimberLogger
import com.ralranex.player.bolt.pir.core.AdvertInfoParamsManager
import com.ralranex.player.bolt.pir.core.AppMetadataProvider
import com.ralranex.player.bolt.pir.di.BOLT_PIR
import com.ralranex.player.bolt.pir.di.resolverModule
import com.ralranex.player.bolt.pir.model.request.AppMetadata
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capability
import com.veltavo.player.common.playbackinfo.capabilities.Codecs
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.DevicePlatform
import com.veltavo.player.common.playbackinfo.capabilities.DisplayProperties
import com.veltavo.player.common.playbackinfo.capabilities.HTTP
import com.veltavo.player.common.playbackinfo.capabilities.LastKnownStatus
import com.veltavo.player.common.playbackinfo.capabilities.Manifests
import com.veltavo.player.common.playbackinfo.capabilities.ManifestsFormats
import com.veltavo.player.common.playbackinfo.capabilities.Network
import com.veltavo.player.common.playbackinfo.capabilities.Protocols
import com.veltavo.player.common.playbackinfo.capabilities.Video
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSink
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkLastKnownStatus
import com.veltavo.player.common.playbackinfo.device.DeviceMetadata
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import io.ktor.client.engine.cio.CIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.NativeEngine
import tv.milevex.videolib.beam.AuthorizationTokenProvider
import tv.milevex.videolib.beam.BeamNetworkClient
import tv.milevex.videolib.beam.BeamNetworkRequestToKtorMapper
import tv.milevex.videolib.beam.CoroutineDispatcherProvider
import tv.milevex.videolib.beam.ErrorEvent
import tv.milevex.videolib.beam.ForwardingInstrumentationAPI
import tv.milevex.videolib.beam.HttpClientFactory
import tv.milevex.videolib.beam.JsonAPIResourceConverterFactory
import tv.milevex.videolib.beam.KtorResponseToBeamMapper
import tv.milevex.videolib.beam.SendGeneralApiErrorEventUseCase

/**
 * The Bolt resolver, as its Koin module builds it, posts the playback-info request for a content id
 * to a server on this machine and turns the answer into a playable with its stream URL and DRM.
 */
@RunWith(RobolectricTestRunner::class)
class BoltPlaybackInfoResolverTest {
    /**
     * Binds to the loopback address on port 0 so the system picks a free port, and server.url
     * later builds URLs using that port.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    /**
     * Runs after each test so the port and the server's thread are released.
     */
    @After
    fun stopServer() = server.shutdown()

    private fun networkClient(): BeamNetworkClient {
        // Points the engine's service base URL at the mock server, which is where the request
        // checked at the end arrives.
        NativeEngine.serviceBaseUrl = server.url("/").toString()
        // One lazy converter is shared by the client factory and both mappers, so it is created
        // only once, on first use.
        val converter = lazy { JsonAPIResourceConverterFactory().create() }
        // A fixed token and a reset that does nothing keep authorization from affecting the
        // outcome.
        val tokens = object : AuthorizationTokenProvider {
            override fun getToken() = "tok"
            override suspend fun resetToken() {}
        }
        // Error events are discarded, so a failed call shows up only in the resolver's result.
        val errorEvents = object : SendGeneralApiErrorEventUseCase {
            override suspend fun invoke(input: ErrorEvent) {}
        }
        // The fixed strings passed to HttpClientFactory are not checked anywhere in this test.
        return BeamNetworkClient(
            HttpClientFactory(
                CIO.create(), TimberLogger(), converter, tokens, errorEvents, ForwardingInstrumentationAPI("session-1"),
                "BeamTV/1.0", "disco-params", "client-info", "device-info", "session-state"
            ).create(),
            BeamNetworkRequestToKtorMapper(converter),
            KtorResponseToBeamMapper(converter),
            CoroutineDispatcherProvider()
        )
    }

    @Test
    fun resolvesContentIdToPlayableWithStreamUrlAndDrm() {
        val manifestUrl = server.url("/vod/c-1/manifest.mpd").toString()
        val licenseUrl = server.url("/license/widevine").toString()
        // A single queued response answers the first request the resolver sends.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(
            """{"manifest":{"url":"$manifestUrl","format":"dash","streamMode":"vod"},
               "cdn":{"provider":"local","providerDomains":["127.0.0.1"]},
               "drm":{"drmEnabled":true,"schemes":{"widevine":{"licenseUrl":"$licenseUrl"}}},
               "videos":[{"type":"main","manifestationId":"m-1","start":0.0,"duration":60.0,"audioTracks":[]}]}"""
        ))
        // koinApplication creates an instance held only by this test, so no global Koin context is
        // started or needs stopping.
        val koin = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(resolverModule)
        }.koin
        val device = object : DeviceMetadataProvider {
            override fun getDeviceMetadata() = DeviceMetadata(
                "en-US", "maker", "model", "android", "14",
                DeviceMetadata.Player("player", "1.0"), "androidtv", DeviceMetadata.Player("media3", "1.8.0")
            )
        }
        val app = object : AppMetadataProvider {
            override fun getAppMetadata() = AppMetadata("tv.app", "app-session-1", false)
        }
        // The resolver gets its advert manager from the same Koin instance, created with a null
        // parameter.
        val adverts = koin.get<AdvertInfoParamsManager> { parametersOf(null) }
        // The BOLT_PIR qualifier selects this resolver from the module, and the five parameters
        // are passed in order, the last one null.
        val resolver = koin.get<PlaybackInfoResolver>(named(BOLT_PIR)) {
            parametersOf(device, networkClient(), app, adverts, null)
        }

        // The capability arguments are mostly empty lists, and blockingGet holds the test thread
        // until the resolver finishes.
        val result = resolver.resolve(
            ContentMetadata("c-1", "title", "", "collection"),
            Capabilities(
                null,
                DisplayProperties(1080, 1920, 1080, 1920),
                VideoDecodingCapabilities(emptyList(), emptyList()),
                AudioDecodingCapabilities(emptyList(), emptyList(), emptyList())
            ),
            DeviceMediaCapabilities(
                Manifests(ManifestsFormats(Any())),
                Codecs(Video(emptyList(), emptyList()), Audio(emptyList())),
                ContentProtection(emptyList()),
                DevicePlatform(
                    Network(Capability(Protocols(HTTP(true))), LastKnownStatus("wifi")),
                    VideoSink(VideoSinkCapabilities(emptyList(), emptyList()), VideoSinkLastKnownStatus(1920, 1080))
                )
            ),
            "session-1", false, null, null, false
        ).blockingGet()

        // Putting the result in the message shows its details if resolution did not succeed.
        assertTrue(result.toString(), result is ResolverResult.Success)
        // single fails unless exactly one stream info came back.
        val stream = (result as ResolverResult.Success).playable.streamInfos.single()
        assertEquals(manifestUrl, stream.url)
        // The body's "dash" format maps to DASH, and its widevine scheme key maps to WIDEVINE with
        // that scheme's license URL.
        assertEquals(MediaRepresentationType.DASH, stream.mediaRepresentationType)
        assertEquals(licenseUrl, stream.drm?.licenseServerUrl)
        assertEquals(DrmSchema.WIDEVINE, stream.drm?.schema)
        // takeRequest returns the oldest recorded request, which is the one the queued response
        // answered.
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        // The path is fixed and does not carry the content id; the id travels in the JSON body.
        assertEquals("/playback-orchestrator/any/playback-orchestrator/v1/playbackInfo", sent.path)
        val body = sent.body.readUtf8()
        // Substring checks let the body contain other fields in any key order.
        assertTrue(body, body.contains("\"contentId\":\"c-1\"") && body.contains("\"firstPlay\":true"))
    }
}
