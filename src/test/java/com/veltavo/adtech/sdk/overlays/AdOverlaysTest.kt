package com.veltavo.adtech.sdk.overlays

import android.app.Application
import android.os.Looper
import android.view.View
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayConfig
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayCreator
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The ad overlays the SDK hands to the player, each created through its [PlayerOverlayCreator] and
 * fed the player's events: they ask the player to show them and show their ad while it is due.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AdOverlaysTest {

    private val player = PlayerHarness()
    private val server get() = player.server
    private val context get() = RuntimeEnvironment.getApplication()

    /** What the overlay asked the player: (overlay id, visible). */
    private val visibilityRequests = Collections.synchronizedList(mutableListOf<Pair<String, Boolean>>())

    @After
    fun release() = player.release()

    private inline fun <reified T> answering(crossinline answer: (String, Array<out Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    private fun create(creator: PlayerOverlayCreator): PlayerOverlay = creator.create(
        player.playerId,
        player.events,
        answering<OverlayEventDispatcher> { _, _ -> null },
        answering<PlayerOverlayCallbacks> { name, args ->
            if (name == "requestVisibilityChange") {
                visibilityRequests += args!![0] as String to args[1] as Boolean
                VisibilityChangeResult.Allowed(visible = args[1] as Boolean)
            } else null
        },
        answering<ContainerControlCallbacks> { _, _ -> null },
        answering<MessageDispatcher> { _, _ -> null },
        answering<StylingOverrides> { _, _ -> null },
    )

    /** Runs the main thread's work (the overlays update their views and wait there) until [done]. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) // its clock keeps time with the test's
        }
    }

    /**
     * The player publishes [events] while the main thread keeps running, as it does in the app
     * (the overlays follow the player's events on the main dispatcher).
     */
    private fun inPlayback(events: () -> Unit) {
        val publisher = thread(block = events)
        waitUntil("the player's events") { !publisher.isAlive }
    }

    @Test
    fun ticketStubShowsItsImageInAChapterThenHidesAfterItsDuration() {
        server.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PNG)))
        server.enqueue(MockResponse())
        val ticketStub = NonLinearAdData(
            type = "ticket-stub",
            adSourceMetadata = null,
            creativeId = "creative-1",
            beacons = NonLinearAdData.BeaconEvents(impressions = listOf(server.url("/impression").toString())),
            images = listOf(NonLinearAdData.Image(server.url("/stub.png").toString(), "image/png")),
            timeOffset = 0,
            overlayDuration = 1,
            clickThroughUrl = "https://ads.example/click",
        )
        val timelineData = object : TimelineData by noTimelineData {
            override val nonLinearAdData = listOf(ticketStub)
        }
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { timelineData }) { builder ->
            builder.content(StreamTime(0L), Duration(60_000L)) { it.chapter(StreamTime(0L), Duration(60_000L)) }
        }
        player.start()
        val overlay = create(
            TicketStubOverlayCreator(TicketStubOverlayConfig(defaultTimeOffset = 0.0), context, ApiFactory(server.url("/").toString()), null)
        )
        val layout = overlay.view.requireViewById<View>(R.id.ticketStubImageLayout)
        shadowOf(Looper.getMainLooper()).idle() // the overlay starts listening on the main thread
        Thread.sleep(200)
        inPlayback {
            player.startStream(firstFrameMs = 0)
            player.publish(TimelineUpdatedEvent(timeline, 60_000L, ManifestSeekableRange(StreamTime(0L), Duration(60_000L)), true))
            player.publish(ActiveRangeChangeEvent(timeline.children.single().children.single(), atRangeStart = true), 1_000)
            player.publish(PlaybackProgressEvent(player.at(1_000)))
        }

        waitUntil("the ticket stub to show") { layout.visibility == View.VISIBLE }
        assertEquals(listOf(TICKET_STUB_ID to true), visibilityRequests.toList())
        assertEquals("/stub.png", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        assertEquals("/impression", server.takeRequest(5, TimeUnit.SECONDS)?.path)

        // hidden after its second on screen; the player is told once it has slid out
        waitUntil("the ticket stub to hide") { visibilityRequests.size == 2 }
        assertEquals(View.INVISIBLE, layout.visibility)
        assertEquals(TICKET_STUB_ID to false, visibilityRequests.last())
        overlay.release()
    }

    private companion object {
        const val TICKET_STUB_ID = "com.ralranex.adtech.sdk.ticket-stub"

        /** A 1x1 PNG. */
        val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
        )
    }
}
