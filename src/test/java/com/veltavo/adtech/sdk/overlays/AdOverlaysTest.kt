/*
 * Tests four ad overlays by building each one through its creator with reflection proxies for the
 * player's callback interfaces. Each overlay is fed player events, and the tests watch both its
 * views and the visibility it asks the player for. Events are published while the test thread
 * keeps idling the Robolectric main looper, because the overlays do their view work there.
 * waitUntil polls a condition for up to 20 s, and inPlayback publishes from a second thread.
 * Images and beacons come from the mock server, either from a FIFO queue of responses or from a
 * path-based dispatcher, and the tests check which paths were requested and in what order.
 */
package com.veltavo.adtech.sdk.overlays

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayConfig
import com.veltavo.adtech.sdk.pauseads.pauseAds
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayCreator
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import org.robolectric.Robolectric
import android.view.ViewGroup
import android.webkit.WebView
import android.telephony.TelephonyManager
import com.veltavo.adtech.sdk.brightline.BrightLineOverlayCreator
import com.veltavo.player.common.models.timeline.vastdata.CompanionData
import config2.ManifestConfig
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
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Range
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

    /**
     * Builds a java.lang.reflect.Proxy for interface T that routes every call, including toString,
     * hashCode and equals, to answer with the method name and its arguments; args is null for a
     * call without arguments. Whatever answer returns becomes the call's result, so answering null
     * for a method with a primitive return type throws a NullPointerException. T is reified
     * because its Class is needed at runtime.
     */
    private inline fun <reified T> answering(crossinline answer: (String, Array<out Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    /**
     * Only requestVisibilityChange gets an answer: the overlay id and the requested visibility are
     * recorded, and the change is allowed exactly as asked. Every other call on every other
     * interface returns null.
     */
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
        // Twenty seconds of real time. Once they pass, check throws an IllegalStateException that
        // names what was awaited.
        val end = System.currentTimeMillis() + 20_000
        // The condition is tested before any idling, so a condition that already holds returns at
        // once. Otherwise each round sleeps 20 ms and then runs the main looper's work due within
        // the next 20 ms.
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
        // Returns once the publishing thread has ended. Work its events left on the main looper
        // may still be pending, and the next waitUntil runs it.
        waitUntil("the player's events") { !publisher.isAlive }
    }

    @Test
    fun ticketStubShowsItsImageInAChapterThenHidesAfterItsDuration() {
        // MockWebServer hands out queued responses in arrival order whatever the path. The image
        // fetch must therefore come before the impression beacon for each to get its own response,
        // and the takeRequest checks below assert that order.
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
        // Delegates every TimelineData member to noTimelineData except nonLinearAdData, which
        // carries only the ticket stub.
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
        // Half a second of main-thread idling before any event, so the overlay's subscription is
        // in place before the first event is published.
        val listening = System.currentTimeMillis() + 500
        waitUntil("the overlay to listen") { System.currentTimeMillis() > listening } // it does on the main thread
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


    /** The playhead enters [range] at [atMs]; the player's bus also gives a leaf range on its range stream. */
    private fun enter(range: Range, atMs: Long) {
        player.publish(ActiveRangeChangeEvent(range, atRangeStart = true), atMs)
        // The cast throws a ClassCastException for a range that is not a leaf, and this second
        // event is published without a time.
        player.publish(RangeChangeEvent.ActiveRangeChangeEvent(range as LeafRange, atRangeStart = true))
    }

    @Test
    fun serverSideAdOverlayShowsCounterAndCountdownInAnAdBreakAndItsSkipButtonOnceSkippable() {
        // Builds each ad's data: the first ad can be skipped after 2.0 s, and the second, given
        // null, cannot be skipped at all.
        val ad = { skipAfter: Double? -> LinearAdData(title = "ad", adSkipAfterSeconds = skipAfter) }
        // A 30 s midroll from 10 to 40 s holding two 15 s ads, at 10-25 s and 25-40 s, followed by
        // content up to 120 s.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(120_000L), getData = { noTimelineData }) { builder ->
            builder.adBreak(StreamTime(10_000L), Duration(30_000L), 0, AdBreakData.AdBreakType.MIDROLL, {
                AdBreakData("break-1", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) {
                it.linearAd(StreamTime(10_000L), Duration(15_000L), 0, { ad(2.0) })
                it.linearAd(StreamTime(25_000L), Duration(15_000L), 1, { ad(null) })
            }
            builder.content(StreamTime(40_000L), Duration(80_000L)) { it.chapter(StreamTime(40_000L), Duration(80_000L)) }
        }
        player.start()
        val overlay = create(ServerSideAdOverlayCreator(context, ServerSideAdOverlayConfig.Default))
        // The overlay's view becomes the content of a set-up activity, which attaches it to a
        // window before playback.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(overlay.view) })
        val counter = overlay.view.requireViewById<TextView>(R.id.adtech_server_side_ad_counter)
        val countdown = overlay.view.requireViewById<TextView>(R.id.adtech_server_side_ad_countdown)
        val skip = overlay.view.requireViewById<View>(R.id.skip_ad_btn)
        val adFrame = overlay.view.requireViewById<View>(R.id.adtech_server_side_ad_inner_container)
        val (adBreak, content) = timeline.children

        player.startStream(firstFrameMs = 0)
        enter(adBreak.children.first(), 10_000)
        // Checked without waiting, so the request to be shown must already have been made when
        // enter returns.
        assertEquals(listOf(SERVER_SIDE_AD_ID to true), visibilityRequests.toList())
        player.publish(OverlayVisibilityChangeEvent(SERVER_SIDE_AD_ID, visible = true)) // the player shows it
        // Half a second into the 15 s first ad, 14.5 s remain, which shows as 0:15, and the
        // counter reads ad 1 of 2.
        player.publish(PlaybackProgressEvent(player.at(10_500)))

        waitUntil("the ad counter and countdown") { counter.visibility == View.VISIBLE && countdown.text.isNotEmpty() }
        assertEquals("Ad 1 of 2", counter.text.toString())
        assertEquals("0:15", countdown.text.toString())
        assertEquals(View.VISIBLE, adFrame.visibility)
        assertEquals(View.GONE, skip.visibility)

        // two seconds into the ad it can be skipped
        player.publish(PlaybackProgressEvent(player.at(12_600)))
        // At 12.6 s the first ad has played 2.6 s, past its 2.0 s skip offset. At the earlier 10.5
        // s (0.5 s in) the button was GONE.
        waitUntil("the skip button") { skip.visibility == View.VISIBLE }

        // Entering the chapter at 40 s leaves the ad break, so the ad frame hides and the last
        // recorded request is the overlay hiding.
        enter(content.children.single(), 40_000)
        waitUntil("the ad frame to hide") { adFrame.visibility != View.VISIBLE }
        assertEquals(SERVER_SIDE_AD_ID to false, visibilityRequests.last())
        overlay.release()
    }

    /** The pause-ads overlay as the SDK makes it: what its builder extension registers, built from the builder's dependencies. */
    private fun pauseAdsOverlay(): PlayerOverlay {
        // Set by the builder proxy below to the lambda pauseAds hands to addPlayerOverlay. It
        // stays null if addPlayerOverlay is never called, and the !! further down then throws.
        var register: (AdTechSdkBuilder.AdTechPlayerOverlayBuilder.() -> PlayerOverlayCreator?)? = null
        // Every builder call is answered with null, so pauseAds is used only for what it
        // registers, and its return value is ignored.
        answering<AdTechSdkBuilder> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "addPlayerOverlay") register = args!![0] as AdTechSdkBuilder.AdTechPlayerOverlayBuilder.() -> PlayerOverlayCreator?
            null
        }.pauseAds(PauseAdsOverlayConfig(pauseAdIdleDelay = 200, debounceDelay = 100))
        // Kotlin properties are read through getX methods, so these four names answer the
        // overlay's property reads; any other dependency is null.
        val dependencies = answering<AdTechSdkBuilder.AdTechPlayerOverlayBuilder> { name, _ ->
            when (name) {
                "getAppContext" -> context
                "getApiFactory" -> ApiFactory(server.url("/").toString())
                "getLegacySessionMetadataStateFlow" -> MutableStateFlow(SessionMetadata(sessionId = "session-1"))
                "getDeviceType" -> DeviceType.AndroidTv
                else -> null
            }
        }
        // Invokes the registered lambda with the dependencies as its receiver; a null creator
        // fails here through !!.
        return create(register!!.invoke(dependencies)!!)
    }

    /**
     * A pause ad with one image of the given MIME type, plus impression and complete beacons, all
     * served by the mock server.
     */
    private fun pauseAd(path: String, mimeType: String = "image/png") = NonLinearAdData(
        type = "pause",
        adSourceMetadata = null,
        creativeId = "pause-creative",
        beacons = NonLinearAdData.BeaconEvents(
            impressions = listOf(server.url("/impression").toString()),
            completes = listOf(server.url("/complete").toString()),
        ),
        images = listOf(NonLinearAdData.Image(server.url(path).toString(), mimeType)),
    )

    /** A stream whose content chapter carries [ads] in turn (one timeline each), paused and resumed in the chapter. */
    private fun pauseAndResume(overlay: PlayerOverlay, vararg ads: NonLinearAdData, whilePaused: () -> Unit) {
        // One 60 s single-chapter timeline per ad, each carrying only its own ad, so each pause in
        // turn sees a different ad.
        val timelines = ads.map { ad ->
            val data = object : TimelineData by noTimelineData { override val nonLinearAdData = listOf(ad) }
            RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { data }) { builder ->
                builder.content(StreamTime(0L), Duration(60_000L)) { it.chapter(StreamTime(0L), Duration(60_000L)) }
            }
        }
        // Half a second of main-thread idling before the first event, so the overlay is listening
        // before playback starts.
        val listening = System.currentTimeMillis() + 500
        waitUntil("the overlay to listen") { System.currentTimeMillis() > listening }
        // The chapter is entered only once, at 1 s, through the first timeline's chapter; later
        // timelines arrive only as timeline updates.
        inPlayback {
            player.startStream(firstFrameMs = 0)
            player.publish(ActiveRangeChangeEvent(timelines[0].children.single().children.single(), atRangeStart = true), 1_000)
        }
        // For each ad, the timeline update and a pause at 5 s are published together. whilePaused
        // then runs its checks on the test thread while the stream is paused, and playback resumes
        // afterwards.
        timelines.forEach { timeline ->
            inPlayback {
                player.publish(TimelineUpdatedEvent(timeline, 60_000L, ManifestSeekableRange(StreamTime(0L), Duration(60_000L)), true))
                player.publish(PlaybackStateEvent.PausedEvent(), 5_000)
            }
            whilePaused()
            inPlayback { player.publish(PlaybackStateEvent.PlayingEvent()) }
        }
        overlay.release()
    }

    /** Answers the image and beacon requests by path; [missing] paths get a 404. */
    private fun serve(vararg missing: String) {
        // The dispatcher replaces the response queue. Missing paths are checked first, so
        // /missing.png gets a 404 even though it ends in .png. Any other path, such as a beacon,
        // gets an empty response.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path in missing -> MockResponse().setResponseCode(404)
                request.path!!.endsWith(".png") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PNG))
                else -> MockResponse()
            }
        }
    }

    @Test
    fun pauseAdShowsItsImageOnPauseAndHidesOnResume() {
        serve()
        player.start()
        val overlay = pauseAdsOverlay()
        val image = overlay.view.requireViewById<ImageView>(R.id.pauseAdImage)

        pauseAndResume(overlay, pauseAd("/pause.png")) {
            // Both conditions must hold: the decoded PNG is set on the view as a BitmapDrawable,
            // and the third visibility request has been recorded.
            waitUntil("the pause ad to show") { image.drawable is BitmapDrawable && visibilityRequests.size == 3 }
            // hidden as the stream starts, then shown in place of the player's controls
            assertEquals(listOf(PAUSE_ADS_ID to false, PAUSE_ADS_ID to true, "player_controls" to false), visibilityRequests.toList())
            // The image is requested before the impression beacon, which is sent once the ad
            // shows.
            assertEquals("/pause.png", server.takeRequest(5, TimeUnit.SECONDS)?.path)
            assertEquals("/impression", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        }
        // After the resume, two more requests bring the total to five, and the image is cleared
        // from the view.
        waitUntil("the pause ad to hide") { image.drawable == null && visibilityRequests.size == 5 }
        assertEquals(listOf(PAUSE_ADS_ID to false, "player_controls" to true), visibilityRequests.drop(3))
        // The complete beacon is the third request the server sees, after the image and the
        // impression.
        assertEquals("/complete", server.takeRequest(5, TimeUnit.SECONDS)?.path)
    }

    @Test
    fun pauseAdThatCannotBeShownShowsNothing() {
        serve("/missing.png")
        player.start()
        val overlay = pauseAdsOverlay()
        val image = overlay.view.requireViewById<ImageView>(R.id.pauseAdImage)
        val requested = mutableListOf<String?>()

        // a creative that is not an image is never fetched; one whose fetch fails is not shown
        pauseAndResume(overlay, pauseAd("/page.png", mimeType = "text/html"), pauseAd("/missing.png")) {
            val settled = System.currentTimeMillis() + 1_500 // past the debounce and idle delays
            waitUntil("the pause to be handled") { System.currentTimeMillis() > settled }
            assertEquals(null, image.drawable)
            // Only requests to show are kept, so this fails if anything asked to be shown, whether
            // the pause ad or the player's controls.
            assertEquals(emptyList<Pair<String, Boolean>>(), visibilityRequests.filter { it.second })
        }
        // Drains the recorded requests and stops at the first 1 s wait that yields none. The
        // dispatcher would serve /page.png as an image by its path, so its absence shows the
        // creative was dropped by its MIME type. The list also holds no impression or complete
        // beacon for either ad.
        while (true) requested += server.takeRequest(1, TimeUnit.SECONDS)?.path ?: break
        assertEquals(listOf("/missing.png"), requested)
    }

    @Test
    fun brightLineOverlayShowsTheInteractiveAdOfAnAdThenClosesItWhenTheAdEnds() {
        val creative = "https://ads.example/brightline/creative.html"
        // One companion with one HTML creative, whose URL the hosted page is expected to load.
        val withBrightLine = LinearAdData(
            title = "ad",
            companions = listOf(CompanionData("brightline", listOf(CompanionData.CompanionCreative(creative, "text/html")))),
        )
        // A 30 s break from 10 to 40 s holding one 30 s ad, followed by content up to 120 s.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(120_000L), getData = { noTimelineData }) { builder ->
            builder.adBreak(StreamTime(10_000L), Duration(30_000L), 0, AdBreakData.AdBreakType.PREROLL, {
                AdBreakData("break-1", AdBreakData.AdBreakType.PREROLL, "preroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) {
                it.linearAd(StreamTime(10_000L), Duration(30_000L), 0, { withBrightLine })
            }
            builder.content(StreamTime(40_000L), Duration(80_000L)) { it.chapter(StreamTime(40_000L), Duration(80_000L)) }
        }
        // A shared setting, pointed at the mock server before the overlay is created; the single
        // queued body answers the manifest request checked below.
        ManifestConfig.INSTANCE.manifestBaseUrl = server.url("/config/").toString()
        server.enqueue(MockResponse().setBody("""{"version":"1","developer":{"id":"app-1"},"location":{"latitude":1.0,"longitude":2.0},"analytics":[]}"""))
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        player.start()
        // no consent given for tracking: the ad's page is asked to send no analytics
        val overlay = create(BrightLineOverlayCreator(context, null, debugEnabled = false, trackingEnabled = MutableStateFlow(false), telemetry = null))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(overlay.view) })
        val hosting = overlay.view.requireViewById<ViewGroup>(R.id.brightline_hosting_view)
        val badge = overlay.view.requireViewById<View>(R.id.ad_badge_layout)
        val counter = overlay.view.requireViewById<TextView>(R.id.adtech_server_side_ad_counter)
        val countdown = overlay.view.requireViewById<TextView>(R.id.adtech_server_side_ad_countdown)
        val (adBreak, content) = timeline.children

        player.startStream(firstFrameMs = 0)
        enter(adBreak.children.single(), 10_000)
        // 25 s is 15 s into the 30 s ad, so 15 s remain and the countdown reads 0:15.
        player.publish(PlaybackProgressEvent(player.at(25_000)))
        waitUntil("the ad's countdown") { countdown.text.isNotEmpty() }
        assertEquals("/config/1024.json", server.takeRequest(5, TimeUnit.SECONDS)?.path) // the SDK's manifest
        val page = hosting.getChildAt(0) as WebView
        // Because trackingEnabled holds false, the page loads the creative URL with
        // enableAnalytics=false added as its query.
        assertEquals("$creative?enableAnalytics=false", shadowOf(page).lastLoadedUrl)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("Ad 1 of 1", counter.text.toString())
        assertEquals("0:15", countdown.text.toString())
        assertEquals(BRIGHT_LINE_ID to true, visibilityRequests.last())
        // toMap keeps the last value for each id, so this checks the server-side overlay's latest
        // request, which must have been to hide.
        assertEquals(false, visibilityRequests.toMap()[SERVER_SIDE_AD_ID]) // the interactive ad shows instead

        enter(content.children.single(), 40_000)
        // Entering content at 40 s ends the ad: the hosting view is emptied, the badge goes GONE
        // and the last request hides the interactive overlay.
        waitUntil("the interactive ad to close") { hosting.childCount == 0 }
        assertEquals(BRIGHT_LINE_ID to false, visibilityRequests.last())
        assertEquals(View.GONE, badge.visibility)
        overlay.release()
    }

    /**
     * The ids the overlays pass to requestVisibilityChange; the visibility assertions compare
     * against these exact strings.
     */
    private companion object {
        const val BRIGHT_LINE_ID = "bright_line"
        const val SERVER_SIDE_AD_ID = "server_side_ad_overlay"
        const val TICKET_STUB_ID = "com.ralranex.adtech.sdk.ticket-stub"
        const val PAUSE_ADS_ID = "pause_ads"

        /** A 1x1 PNG. */
        val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
        )
    }
}
