/*
 * Runs the OM plugin under Robolectric with a WebView shadow that records every script instead of
 * executing it, so the tests can read what the plugin sends to the service script. playAnAd points
 * the script download at the mock server, builds the plugin and checks that the download was
 * requested. It then plays one 20 s ad with a pause, quartile progress and a return to content,
 * idling the main looper after each event. bridgeCalls turns the recorded scripts after the first
 * one, the service script, into an ordered list of bridge calls, which the tests compare with the
 * expected OM event sequence.
 */
package com.veltavo.adtech.sdk.openmeasurement

import android.app.Application
import android.webkit.ValueCallback
import android.webkit.WebView
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.User
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl
import com.veltavo.adtech.sdk.openmeasurement.plugin.OpenMeasurementUserTrackingUseCase
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import io.reactivex.Observable
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** Keeps every script run in a web view: what the OM session hands its service script. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // No JavaScript runs and the callback is never invoked; each script is only appended, in
        // call order, to the shared list.
        scripts += script
    }

    companion object {
        /**
         * The list lives in the companion, so scripts from every WebView instance created during a
         * test land in the same list.
         */
        val scripts: MutableList<String> = Collections.synchronizedList(mutableListOf())
    }
}

/**
 * The Open Measurement plugin, created as `openMeasurement(...)` creates it, follows an SSAI ad through the
 * player's events: the ad's start opens an OM session in its own web view, running the service script
 * fetched from the script server, and the session's events reach the script's bridge until the ad ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [RecordingWebView::class])
@ConscryptMode(ConscryptMode.Mode.OFF)
class OpenMeasurementPluginTest {

    private val player = PlayerHarness()
    /**
     * The ad's single verification resource; the startSession script is checked for its vendor
     * key.
     */
    private val verification = LinearAdData.Verification("vendor-1", "https://127.0.0.1/verify.js", "p=1")

    /** Content to 10 s, a 20 s ad with one verification, content to 60 s. */
    private val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { noTimelineData }) { builder ->
        builder.content(StreamTime(0L), Duration(10_000L)) { it.chapter(StreamTime(0L), Duration(10_000L)) }
        builder.adBreak(StreamTime(10_000L), Duration(20_000L), 0, AdBreakData.AdBreakType.MIDROLL, {
            AdBreakData("break-1", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
        }) { ads -> ads.linearAd(StreamTime(10_000L), Duration(20_000L), 0, { LinearAdData(verifications = listOf(verification)) }) }
        builder.content(StreamTime(30_000L), Duration(30_000L)) { it.chapter(StreamTime(30_000L), Duration(30_000L)) }
    }

    @After
    fun release() {
        player.release()
        // Clearing the shared list keeps one test's scripts out of the next. Without it, index 0
        // in a later test would not be that test's service script.
        RecordingWebView.scripts.clear()
    }

    /** Sends [event] and lets the main thread, where the adapter handles its input, run. */
    private fun send(event: PlaybackEvent, atMs: Long? = null) {
        player.publish(event, atMs)
        // Idling after each event runs the adapter's main-thread work before the next event is
        // published, so the recorded bridge calls follow the order of the events.
        ShadowLooper.idleMainLooper()
    }

    /** Each bridge call as its method, media events with their type. */
    private fun bridgeCalls() = RecordingWebView.scripts.drop(1).map {
        // The regex captures the bridge method name and, when present, a first argument in double
        // quotes, which for publishMediaEvent is the media event type. For example,
        // omidBridge.publishMediaEvent("pause" yields pause, and omidBridge.startSession( yields
        // startSession. A recorded script with no bridge call fails the test at find(...)!!.
        Regex("""omidBridge\.(\w+)\((?:"(\w+)")?""").find(it)!!.groupValues.let { (_, method, type) ->
            if (method == "publishMediaEvent") type else method
        }
    }

    /** Creates the plugin, with the script server answering [scriptResponse], then plays the ad through. */
    private fun playAnAd(scriptResponse: MockResponse, session: SessionMetadata) {
        // One queued response, consumed by the single script download.
        player.server.enqueue(scriptResponse)
        // Set before the plugin is created, so the service script is downloaded from the mock
        // server.
        OpenMeasurementAdapterImpl.OM_SDK_JS_PRODUCTION_URL = player.server.url("/omsdk-v1.js").toString()
        player.start()
        OpenMeasurementPluginCreator(
            context = RuntimeEnvironment.getApplication(),
            networkService = player.networkService,
            useSandboxEndpoint = false,
            sessionObservable = Observable.just(session),
            userTrackingUseCase = OpenMeasurementUserTrackingUseCase(isConnectedTv = true),
        ).create(player.playerId, player.events, player.overlayEvents)
        ShadowLooper.idleMainLooper() // the SDK's activation
        // Every test checks the download, including the one where tracking is limited, so the
        // script is fetched whatever the user's tracking setting.
        assertEquals("/omsdk-v1.js", player.server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        Thread.sleep(300)

        // children[1] is the ad break, and its only child is the 20 s ad that starts at 10 s.
        val ad = timeline.children[1].children.single()
        player.startStream(firstFrameMs = 9_000)
        send(PlaybackStateEvent.PlayingEvent(), 10_000)
        send(ActiveRangeChangeEvent(ad, atRangeStart = true), 10_000)
        Thread.sleep(500) // the ad's data is read on its own dispatcher
        ShadowLooper.idleMainLooper()
        // Progress at 15, 20 and 25 s is 5, 10 and 15 s into the 20 s ad, that is 25 %, 50 % and
        // 75 %. These produce the expected firstQuartile, midpoint and thirdQuartile calls.
        send(PlaybackProgressEvent(player.at(15_000)))
        send(PlaybackStateEvent.PausedEvent(), 17_000)
        send(PlaybackStateEvent.PlayingEvent(), 17_000)
        send(PlaybackProgressEvent(player.at(20_000)))
        send(PlaybackProgressEvent(player.at(25_000)))
        // Entering the next chapter at 30 s, where the ad ends, is what produces complete and
        // finishSession.
        send(ActiveRangeChangeEvent(timeline.children[2].children.single(), atRangeStart = true), 30_000)
    }

    /**
     * A user who does not limit ad tracking; the last test copies it to make its limited user.
     */
    private val trackedUser = SessionMetadata(limitAdTracking = false, user = User(isSubscriber = true, ageRestriction = false))

    @Test
    fun anAdPlayedThroughOpensASessionAndSendsItsEvents() {
        val serviceScript = "window.omidBridge={};/*served*/"
        playAnAd(MockResponse().setBody(serviceScript), trackedUser)

        // Index 0 is the downloaded service script, run before any bridge call. Index 1 is
        // startSession, 2 the loaded event and 3 the start event, and the checks below rely on
        // that order.
        assertEquals(serviceScript, RecordingWebView.scripts.first())
        assertEquals(
            listOf(
                "startSession", "publishLoadedEvent", "start", "publishImpressionEvent", "firstQuartile",
                "pause", "resume", "midpoint", "thirdQuartile", "complete", "finishSession",
            ),
            bridgeCalls(),
        )
        val startSession = RecordingWebView.scripts[1]
        assertTrue(startSession, "\"vendorKey\":\"vendor-1\"" in startSession && "\"name\":\"ExamplePartner\"" in startSession)
        assertTrue(RecordingWebView.scripts[2], "\"position\":\"midroll\"" in RecordingWebView.scripts[2])
        // The start event carries the ad's 20_000 ms duration as 20.
        assertTrue(RecordingWebView.scripts[3], "\"duration\":20" in RecordingWebView.scripts[3])
    }

    @Test
    fun theBundledScriptRunsWhenTheScriptServerFails() {
        // When the script server answers 500, the plugin runs the script bundled as a raw resource
        // instead, and the session still runs through to finishSession.
        playAnAd(MockResponse().setResponseCode(500), trackedUser)
        val bundled = RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.omsdk_v1).bufferedReader().use { it.readText() }
        assertEquals(bundled, RecordingWebView.scripts.first())
        assertEquals("finishSession", bridgeCalls().last())
    }

    @Test
    fun aUserWhoLimitsAdTrackingGetsNoSession() {
        playAnAd(MockResponse().setBody("window.omidBridge={};"), trackedUser.copy(limitAdTracking = true))
        // Not even the service script is run; the list stays empty although the script was
        // downloaded.
        assertEquals(emptyList<String>(), RecordingWebView.scripts)
    }
}
