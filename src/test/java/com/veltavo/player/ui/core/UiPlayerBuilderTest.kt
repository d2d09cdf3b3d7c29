package com.veltavo.player.ui.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.ralranex.player.overlay.beam.error.ErrorOverlayCreator
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.playbackinfo.DefaultPlaybackInfoResolver
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The SDK's UI builder builds a player inside its own container views and registers the overlays its creators
 * make; the overlay coordinator shows an overlay when the overlay asks on a player event.
 */
@RunWith(RobolectricTestRunner::class)
class UiPlayerBuilderTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anOverlayFromAGivenCreatorIsShownOnThePlayersErrorEvent() {
        // Every request is refused, retries included.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        server.start()
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val host = FrameLayout(activity).also { activity.setContentView(it) }

        val player = PlayerBuilder(activity)
            .setPlaybackInfoResolver(DefaultPlaybackInfoResolver())
            .setPlayerOverlayCreators(listOf(ErrorOverlayCreator(activity)))
            .buildPlayerWithUIResult(host).getOrThrow()
        val events = mutableListOf<Any>()
        player.events.playbackStateEventsObservable.subscribe { events.add(it) }
        player.events.uiEventObservable.subscribe { events.add(it) }

        // The container holds the player view: the video surface first, then the overlay, hidden until asked.
        val playerView = (host.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        val overlayView = playerView.getChildAt(1)
        assertEquals(View.GONE, overlayView.visibility)

        player.load(ContentMetadata(server.url("/missing.wav").toString(), "missing", "", "tests"), true)
        repeat(300) {
            if (events.none { it is OverlayVisibilityChangeEvent }) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
        }

        // The overlay reacts to the error on the bus before later subscribers see it, so only presence is checked.
        assertTrue("error reported ($events)", events.any { it is PlaybackStateEvent.ErrorEvent })
        assertEquals(listOf(OverlayVisibilityChangeEvent("player_errors", true)), events.filterIsInstance<OverlayVisibilityChangeEvent>())
        assertEquals(View.VISIBLE, overlayView.visibility)
        player.destroy()
    }
}
