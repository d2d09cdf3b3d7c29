/*
 * Runs the Kantar plugin over a 22 s VOD chapter and inspects what its tracker posts to the
 * harness's mock server. play wires the server in twice, as a dispatcher answering every request
 * with an empty response and as the tracker's static endpoint. It then creates the plugin with the
 * given performance consent, enters the chapter and plays to 5 s. Because the plugin's work runs
 * on the main looper, play advances that looper in 250 ms steps and checks for a request after
 * each. The consenting run expects a report; the other expects none.
 */
package com.veltavo.adtech.sdk.kantar

import analytics.BaseTracker
import android.app.Application
import android.os.Looper
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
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
 * The Kantar plugin measures a consenting viewer's VOD stream: once its first chapter starts, the
 * tracker posts the stream's report to the collector; a viewer without consent is not measured.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KantarPluginTest {

    private val player = PlayerHarness()
    private val server get() = player.server

    @After
    fun release() = player.release()

    // The tracker is one per process: the same site, app and market as the module's test.
    private val config = KantarPluginConfig(KantarPluginConfig.Site("site-uk", "vod-stream", "live-stream", "UK"), "tv-app", "tv-player", null)

    /**
     * Only the performance flag differs between the tests; the advertising id and tracking setting
     * stay fixed.
     */
    private fun session(performance: Boolean) = object : AdTechSdk.SessionMetadata {
        override val advertisingId = "ad-id-1"
        override val limitAdTracking = false
        override val consentManagementMetadata = object : AdTechSdk.SessionMetadata.ConsentManagementMetadata {
            override val performance = performance
        }
    }

    private fun chapter(): ChapterRange =
        RangeBuilder().timeline(StreamTime(0L), Duration(22_000L), getData = { noTimelineData }) { timeline ->
            timeline.content(StreamTime(0L), Duration(22_000L)) { it.chapter(StreamTime(0L), Duration(22_000L)) }
        }.children.single().children.single() as ChapterRange

    /** Plays the first 5 s of the stream, the plugin's main-thread work running as it goes. */
    private fun play(performance: Boolean): RecordedRequest? {
        // A dispatcher, unlike queued responses, answers any number of requests without running
        // out.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        // ENDPOINT is static on BaseTracker, so it is set before the plugin is created; the site
        // name is appended after its trailing slash, giving /kantar/site-uk.
        BaseTracker.ENDPOINT = server.url("/kantar/").toString()
        val chapter = chapter()
        player.start()
        // The Android TV device type is what the report's ct field shows as tv.
        KantarPluginCreator(RuntimeEnvironment.getApplication(), MutableStateFlow(session(performance)), DeviceType.AndroidTv, true, config, null)
            .create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(500) // the plugin subscribes to the player's events on its own dispatcher
        player.startStream(firstFrameMs = 0)
        player.publish(RangeChangeEvent.ActiveRangeChangeEvent(chapter, atRangeStart = true), 0)
        player.publish(PlaybackStateEvent.PlayingEvent(), 5_000)
        // Work posted to the main looper runs only when its shadow is idled here.
        val looper = shadowOf(Looper.getMainLooper())
        // At most 40 rounds of 250 ms looper time plus a 100 ms real wait, returning the first
        // request seen, or null once all rounds pass.
        repeat(40) {
            looper.idleFor(250, TimeUnit.MILLISECONDS)
            server.takeRequest(100, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    @Test
    fun consentingViewersVodStreamIsReportedAndNotWithoutConsent() {
        val request = play(performance = true)!!
        assertEquals("/kantar/site-uk", request.requestUrl!!.encodedPath)
        // The body is a JSON array of reports; only the first is checked.
        val report: JSONObject = JSONArray(request.body.readUtf8()).getJSONObject(0)
        assertEquals(listOf("vod-stream", "tv", "UK", "tv-app", "tv-player"),
            listOf(report["stream"], report["ct"], report["market"], report["app"], report.getJSONObject("player")["pl"]))
    }

    @Test
    fun withoutPerformanceConsentNothingIsPosted() {
        // Without performance consent all 40 rounds pass with no request posted.
        assertEquals(null, play(performance = false))
    }
}
