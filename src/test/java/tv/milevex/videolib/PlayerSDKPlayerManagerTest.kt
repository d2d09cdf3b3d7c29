package tv.milevex.videolib

import android.view.WindowManager
import java.io.File
import java.net.InetAddress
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
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.HostDriver
import tv.milevex.host.NativeEngine
import tv.milevex.host.PlayJob

/**
 * Content the engine hands to PlayerSDKPlayerManager plays through the player SDK, and the
 * manager reports its playback to the engine.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerSDKPlayerManagerTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun contentPlaysToItsEndWithItsEngineEventsInOrder() {
        val tone = File("examples/play/tone.wav").readBytes()
        // Every request gets the file: the player opens it again when it seeks to its start position.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(tone))
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)

        val events = play(server.url("/tone.wav").toString())

        val order = listOf("onPlaybackInfoResolutionStart", "onPlaybackInfoResolutionEnd", "onFirstFrameRender", "onPlaying", "onPlaybackComplete")
        assertEquals(order, events.filter { it in order }.distinct())
        assertTrue("onError" !in events)
    }

    @Test
    fun anUnreachableStreamIsReportedToTheEngineAsAnError() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/tone.wav").toString()
        server.shutdown()

        val events = play(url)

        assertTrue(events.toString(), "onError" in events)
        assertTrue("onPlaying" !in events)
    }

    /**
     * Plays [url] as the engine does; returns the names of the calls the engine received. The
     * destroyed player leaves the engine's layout and screen flags as they were before.
     */
    private fun play(url: String): List<String> {
        val activity = HostDriver.start(HostDriver.launchIntent()).get()
        val views = activity.mainLayout.childCount
        val from = NativeEngine.calls().size
        val manager = PlayJob.play(url, true)
        assertEquals(views + 1, activity.mainLayout.childCount)
        PlayJob.drive(manager, emptyList())
        manager.destroyPlayer()
        HostDriver.waitForEngine()
        assertEquals(views, activity.mainLayout.childCount)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return NativeEngine.calls().drop(from).map { it.substringBefore('(') }
    }
}
