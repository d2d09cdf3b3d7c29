package com.veltavo.player.root

import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.veltavo.player.PlayerBuilder
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.playbackinfo.DefaultPlaybackInfoResolver
import io.reactivex.rxjava3.core.Single
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder

/**
 * The player SDK's own builder builds a player that resolves and plays a stream served on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerBuilderPlaybackTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aBuiltPlayerResolvesAndPlaysAStreamToItsEnd() {
        val tone = wav(0.3)
        // Every request gets the file: the player opens it again when it seeks to its start position.
        val events = play(MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(tone)), "PlaybackCompleteEvent")

        val order = listOf(
            "PlaybackInitiatedEvent", "PlaybackInfoResolutionStartEvent", "PlaybackInfoResolutionEndEvent",
            "FirstFrameRenderEvent", "PlayingEvent", "PlaybackCompleteEvent"
        )
        assertEquals(order, events.filter { it in order }.distinct())
        assertEquals("/tone.wav", server.takeRequest().path)
    }

    @Test
    fun aStreamTheServerRefusesIsReportedAsAnError() {
        val events = play(MockResponse().setResponseCode(404), "ErrorEvent")

        assertEquals(listOf("PlaybackInfoResolutionEndEvent", "ErrorEvent"),
            events.filter { it == "PlaybackInfoResolutionEndEvent" || it == "ErrorEvent" }.distinct())
        assertTrue("PlayingEvent" !in events)
    }

    @Test
    fun aLoadItsInterruptCallbackCancelsIsInvalidatedWithoutResolving() {
        val events = play(MockResponse().setResponseCode(404), "PlaybackSessionInvalidatedEvent") {
            Single.just(LoadInterruptResult.CANCEL_LOADING)
        }

        assertTrue("PlaybackSessionInvalidatedEvent" in events)
        assertTrue("PlaybackInfoResolutionStartEvent" !in events)
        assertEquals(0, server.requestCount)
    }

    /** Builds a player with the SDK's builder, loads /tone.wav from the server and plays until [last] arrives. */
    private fun play(
        response: MockResponse,
        last: String,
        interrupt: ((ContentMetadata) -> Single<LoadInterruptResult>)? = null,
    ): List<String> {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = response
        }
        server.start()
        // Android creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }

        val player = PlayerBuilder(activity)
            .setPlaybackInfoResolver(DefaultPlaybackInfoResolver())
            .let { builder -> interrupt?.let { builder.setLoadInterruptCallback(it) } ?: builder }
            .buildPlayer(container, container)
        val events = mutableListOf<String>()
        player.events.playbackStateEventsObservable.subscribe { events.add(it::class.java.simpleName) }

        player.load(ContentMetadata(server.url("/tone.wav").toString(), "tone", "", "tests"), true)
        // The player's thread runs on the Android clock, which moves only as the test advances it.
        repeat(300) {
            if (last !in events) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
        }
        player.destroy()
        return events
    }

    /** A mono 16-bit PCM WAV file of [seconds] of a 440 Hz tone. */
    private fun wav(seconds: Double): ByteArray {
        val rate = 8000
        val samples = (rate * seconds).toInt()
        val out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
        out.putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        out.put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { out.putShort((Math.sin(2 * Math.PI * 440 * it / rate) * 8000).toInt().toShort()) }
        return out.array()
    }
}
