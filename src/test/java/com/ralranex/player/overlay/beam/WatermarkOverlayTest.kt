package com.ralranex.player.overlay.beam

import com.github.jasminb.jsonapi.ResourceConverter
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayCreator
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.delegates.PlayerHttpDelegate
import com.veltavo.player.instrumentation.InstrumentationConfiguration
import com.veltavo.player.reporting.ReporterSinkProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.milevex.videolib.beam.BeamNetworkClient
import tv.milevex.videolib.beam.BeamNetworkRequestToKtorMapper
import tv.milevex.videolib.beam.CoroutineDispatcherProvider
import tv.milevex.videolib.beam.KtorResponseToBeamMapper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WatermarkOverlayTest {

    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    /** The watermark service's answer: IV in hex, then the AES-CBC ciphertext under the session key in Base64. */
    private fun serviceAnswer(accessToken: String, json: String): String {
        val key = MessageDigest.getInstance("SHA-256").digest(accessToken.toByteArray())
            .joinToString("") { "%02x".format(it) }.substring(0, 48)
            .chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val iv = ByteArray(16) { it.toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
        return iv.joinToString("") { "%02x".format(it) } + Base64.getEncoder().encodeToString(cipher.doFinal(json.toByteArray()))
    }

    @Test
    fun firstFrameOpensAWatermarkSessionWhoseEncryptedAnswerDrivesTheHeartbeat() {
        val converter = lazy { ResourceConverter() }
        PlayerGlobalScope.initialize(PlayerGlobalScope.InitializationData(
            PlayerGlobalScope.ClientContextualData("beam", "7.3.0"),
            InstrumentationConfiguration(),
            object : ReporterSinkProvider { override fun getReporterSinks() = emptyList<com.veltavo.player.reporting.ReporterSink>() },
            httpDelegate = PlayerHttpDelegate(BeamNetworkClient(HttpClient(CIO), BeamNetworkRequestToKtorMapper(converter), KtorResponseToBeamMapper(converter), CoroutineDispatcherProvider()))
        ))
        server.enqueue(MockResponse().setHeader("response", serviceAnswer("tok-1", """{"heartbeat":1,"sessionToken":"sess-9"}""")))
        server.enqueue(MockResponse().setHeader("response", serviceAnswer("tok-1", """{"heartbeat":60,"sessionToken":"sess-9"}""")))

        val h = OverlayHarness()
        val overlay = h.attach(WatermarkOverlayCreator(h.activity))
        val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        val extras = mapOf(
            "watermark_provider" to "wms", "watermark_access_token" to "tok-1",
            "watermark_heartbeat_url" to server.url("/wm").toString(), "watermark_image_url" to server.url("/img").toString()
        )
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c1", "t", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream), extras = extras)))
        h.bus.publishEvent(PlaybackStateEvent.FirstFrameRenderEvent(stream))

        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)
        val session = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/wm" to """{"a":"tok-1"}""", session.path to session.body.readUtf8())
        var heartbeat = server.takeRequest(100, TimeUnit.MILLISECONDS)
        repeat(50) { if (heartbeat == null) { h.idle(); heartbeat = server.takeRequest(100, TimeUnit.MILLISECONDS) } }
        assertEquals("/wm" to """{"s":"sess-9"}""", heartbeat!!.path to heartbeat!!.body.readUtf8())
    }
}
