/*
 * Drives the DCR plugin through one scripted VOD playback against a mock web server and checks
 * what reaches that server. play builds the plugin with a chosen consent flag, publishes a fixed
 * sequence of player events and then drains every recorded request. ping reduces each DCR request
 * to its event, position and type, which it reads from the JSON in the b query parameter. The
 * consenting test expects one EMM request and then DCR pings that all share the EMM request's
 * session id, while the other test expects no request at all.
 */
package com.veltavo.adtech.sdk.nielsen

import android.app.Application
import com.veltavo.adtech.common.network.NetworkConnectionState
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPluginCreator
import com.veltavo.adtech.sdk.noTimelineData
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Nielsen DCR plugin, created by its creator as `nielsenDcr(...)` creates it, measures a VOD
 * stream with a midroll: an EMM ping opens the session, then the collector gets a content ping at
 * the chapter's start, a pause and a resume, the chapter's end and the ad's start, and the last
 * ad position and the completion when the stream ends. A viewer without consent is not measured.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NielsenDcrPluginTest {

    private val player = PlayerHarness()
    private val server get() = player.server

    @After
    fun release() = player.release()

    /**
     * Session metadata in which only the performance consent flag varies; the advertising id and
     * the ad-tracking setting stay fixed, so the two tests differ in consent alone.
     */
    private fun session(performance: Boolean) = object : AdTechSdk.SessionMetadata {
        override val advertisingId = "ad-id-1"
        override val limitAdTracking = false
        override val consentManagementMetadata = object : AdTechSdk.SessionMetadata.ConsentManagementMetadata {
            override val performance = performance
        }
    }

    /** Plays a chapter (0-30 s), a midroll ad (30-45 s) and the stream's end; returns the requests. */
    private fun play(performance: Boolean): List<RecordedRequest> {
        // Every request, whatever its path, gets an empty response with MockResponse's default
        // status, so each call is answered and recorded.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        val config = NielsenDcrPluginConfig("dk", "app-1", server.url("/dcr").toString(),
            server.url("/emm").toString() + "?sid={SessionId}", null, "tv-app", "1.0")
        // The stream runs 75 s: a chapter from 0 to 30 s, a midroll holding one ad from 30 to 45
        // s, and a chapter from 45 to 75 s. The scripted playback stops at 40 s, inside the ad.
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(75_000L), getData = { noTimelineData }) { builder ->
            builder.content(StreamTime(0L), Duration(30_000L)) { it.chapter(StreamTime(0L), Duration(30_000L)) }
            builder.adBreak(StreamTime(30_000L), Duration(15_000L), 0, AdBreakData.AdBreakType.MIDROLL, {
                AdBreakData("break-1", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(emptyList(), emptyList()))
            }) { it.linearAd(StreamTime(30_000L), Duration(15_000L), 0, { LinearAdData(adId = "ad-1", title = "ad") }) }
            builder.content(StreamTime(45_000L), Duration(30_000L)) { it.chapter(StreamTime(45_000L), Duration(30_000L)) }
        }
        // Destructures only the first two children, the opening content range and the ad break;
        // the active-range events point at their single leaf children.
        val (content, adBreak) = timeline.children
        player.start()
        // The session is handed over in a MutableStateFlow, so its current value, consent
        // included, is there from the moment the plugin is created after player.start().
        NielsenDcrPluginCreator(
            MutableStateFlow(session(performance)), player.networkService, true, config, null,
            SharedPreferencesStorageProviderImpl(RuntimeEnvironment.getApplication()),
            object : NetworkConnectionStateProvider {
                // A BehaviorSubject replays its latest value to each new subscriber, so the plugin
                // sees a connected network however late it subscribes.
                override val networkConnection = BehaviorSubject.createDefault<NetworkConnectionState>(NetworkConnectionState.Connected(true, true))
            },
            "5.4.1",
        ).create(player.playerId, player.events, player.overlayEvents)
        Thread.sleep(1_000) // the plugin subscribes to the player's streams on its own dispatcher

        player.startStream(firstFrameMs = 0)
        player.publish(TimelineUpdatedEvent(timeline, 60_000L, ManifestSeekableRange(StreamTime(0L), Duration(75_000L)), true))
        player.publish(RangeChangeEvent.ActiveRangeChangeEvent(content.children.single() as LeafRange, atRangeStart = true), 0)
        player.publish(PlaybackStateEvent.PlayingEvent(), 0)
        player.publish(PlaybackProgressEvent(player.at(12_000)), 12_000)
        player.publish(PlaybackStateEvent.PausedEvent(), 12_000)
        player.publish(PlaybackStateEvent.PlayingEvent(), 12_000)
        player.publish(PlaybackProgressEvent(player.at(30_000)), 30_000)
        // The ad becomes active at 30 s, so the 30 s content ping marks the chapter's end and ad
        // positions count from the ad's start. The end at 40 s is reported as ad position 40 - 30
        // = 10.
        player.publish(RangeChangeEvent.ActiveRangeChangeEvent(adBreak.children.single() as LeafRange, atRangeStart = true), 30_000)
        player.publish(PlaybackProgressEvent(player.at(40_000)), 40_000)
        // Completion comes at stream time 40 s, and its ping is expected as type content at
        // position 40, the stream position rather than the ad's.
        player.publish(PlaybackStateEvent.PlaybackCompleteEvent(), 40_000)
        // takeRequest returns null after 2 s with nothing queued, and generateSequence stops at
        // the first null. The list therefore holds every request in arrival order and ends only
        // after 2 s of silence.
        return generateSequence { server.takeRequest(2, TimeUnit.SECONDS) }.toList()
    }

    /**
     * The b parameter must hold a JSON object; a missing parameter or request URL fails with a
     * NullPointerException. JSONObject.get returns numeric values as numbers, so expected
     * positions such as "12" match only when the plugin sends them as JSON strings.
     */
    private fun RecordedRequest.ping(): List<Any> = JSONObject(requestUrl!!.queryParameter("b")!!)
        .let { listOf(it["event"], it["position"], it["type"]) }

    @Test
    fun consentingViewersVodStreamWithAnAdSendsItsPingsAndNoneWithoutConsent() {
        val requests = play(performance = true)
        // first() throws when no request arrived at all, so a silent plugin fails here before any
        // path is checked.
        val emm = requests.first()
        // The session id is read back from the EMM URL, where the plugin must have filled the
        // {SessionId} placeholder, and every later request's path must carry that same id.
        val sessionId = emm.requestUrl!!.queryParameter("sid")!!
        assertEquals("/emm", emm.requestUrl!!.encodedPath)
        assertTrue(requests.drop(1).all { it.requestUrl!!.encodedPath == "/dcr/app-1/$sessionId/a" })
        assertEquals(
            listOf(
                listOf("playhead", "0", "content"), // the chapter starts
                listOf("playhead", "12", "content"), // paused
                listOf("playhead", "12", "content"), // resumed at the same position
                listOf("playhead", "30", "content"), // the chapter ends
                listOf("playhead", "0", "ad"), // the ad starts
                listOf("playhead", "10", "ad"), // the stream ends 10 s into the ad
                listOf("complete", "40", "content"),
            ),
            requests.drop(1).map { it.ping() },
        )
    }

    @Test
    fun withoutPerformanceConsentNothingIsSent() {
        // Comparing the recorded paths with an empty list requires that no request arrived within
        // the 2 s drain window, not even the EMM one.
        assertEquals(emptyList<List<Any>>(), play(performance = false).map { it.path })
    }
}
