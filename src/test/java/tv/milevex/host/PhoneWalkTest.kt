package tv.milevex.host

import android.view.MotionEvent
import android.view.View
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * A phone user's way in by touch from the start: the engine plays content, a tap on the video shows the
 * player's controls, their play/pause button pauses it, their track button opens the track selection and its
 * close button closes it. On a phone each screen on the way shows its controls with a size and on the screen,
 * and each touch reaches the control under it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneWalkTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theControlsAndTheTrackSelectionAreReachedByTouchOnAPhone() {
        // A minute of silence, so the content plays on through the walk.
        val silence = Wav.silence(8000 * 60)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(silence))
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val activity = HostDriver.start(HostDriver.launchIntent()).get()
        val screen = activity.window.decorView
        val manager = PlayJob.play(server.url("/silence.wav").toString(), true)
        fun view(name: String): View = screen.requireViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))
        // Frames are drawn as the clock advances.
        fun frames() = repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        fun touch(action: Int, x: Float, y: Float) {
            val time = android.os.SystemClock.uptimeMillis()
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            frames()
        }
        fun tapVideo() {
            touch(MotionEvent.ACTION_DOWN, screen.width / 2f, screen.height / 2f)
            touch(MotionEvent.ACTION_UP, screen.width / 2f, screen.height / 2f)
        }
        // The controls show as the content starts, their buttons only after the user's first touch; a tap on the
        // video shows them whenever they are not there (before that touch, at the first frame, or as the player's
        // state changes). A control the finger lands on shows itself pressed (in a list, once the tap timeout has
        // passed); one that something covers does not.
        fun tap(name: String) {
            for (i in 0 until 100) {
                if (view(name).isShown) break
                tapVideo()
                frames()
                Thread.sleep(10)
            }
            val place = LayoutDump.place(view(name))
            assertTrue(name + "\n" + LayoutDump.dump(screen), view(name).isShown && !place.isEmpty)
            touch(MotionEvent.ACTION_DOWN, place.exactCenterX(), place.exactCenterY())
            frames()
            assertTrue("$name is not reached by a touch", view(name).isPressed)
            touch(MotionEvent.ACTION_UP, place.exactCenterX(), place.exactCenterY())
        }
        fun assertOnScreen(name: String) = assertEquals(name, emptyList<String>(), LayoutDump.faults(view(name)))

        // The walk begins once the content plays (the engine is told so).
        for (i in 0 until 200) {
            if (NativeEngine.calls().any { it.startsWith("onPlaying(") }) break
            frames()
            Thread.sleep(10)
        }
        frames()
        if (!view("psdk_beam_pco_view_holder").isShown) tapVideo()
        assertOnScreen("psdk_beam_pco_view_holder")

        tap("button_player_controls_play_pause")

        tap("button_player_controls_track_controls")
        assertOnScreen("track_selection_parent_layout")

        tap("button_close")
        assertFalse(view("track_selection_parent_layout").isShown)
        manager.destroyPlayer()
    }
}
