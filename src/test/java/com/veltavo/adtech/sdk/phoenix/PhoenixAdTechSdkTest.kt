/*
 * Builds the SDK through the Phoenix factory with a config whose only set feature is branded
 * content. It then drives a player harness through stream start, a timeline update, an
 * active-range change, playing and a series of progress events, and checks which request reaches
 * the harness's mock server. playBrandedContent does all of the setup and publishing, so each test
 * chooses only the ad's offset and the progress times and then reads the server. The plugin is
 * created after player.start() and before startStream, so it exists before any stream event is
 * published. The server's answer is queued before anything runs, so the beacon request gets a
 * response.
 */
package com.veltavo.adtech.sdk.phoenix

import android.app.Application
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginConfig
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginCreator
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.adtech.sdk.noTimelineData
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
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * A caller builds the Phoenix SDK with [createAdTechSdkForPhoenix]; its branded-content plugin,
 * created by the player, sends the branded content's impression beacon once the content has
 * played past the content's time offset.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PhoenixAdTechSdkTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh harness and
     * mock server.
     */
    private val player = PlayerHarness()
    /**
     * This is a getter rather than a stored value, so it reads whatever server the harness holds
     * at the moment of the call.
     */
    private val server get() = player.server

    /**
     * Runs after every test, whether it passes or fails, so the harness is always released.
     */
    @After
    fun release() = player.release()

    /**
     * Among the features only brandedContent is given a config; serverSideAdOverlay,
     * openMeasurement and ticketStub are null.
     */
    private val config = object : PhoenixAdTechSdkConfig {
        override val deviceType = DeviceType.AndroidTv
        override val userAgent = "test"
        override val device = DefaultAdTechSdkConfig.Device("en", "make", "model", "android", "15")
        override val videoPlayer = DefaultAdTechSdkConfig.VideoPlayer(null, "player", "1")
        override val productName = "test"
        override val productVersion = "1"
        override val prismUkid: String? = null
        override val features = object : PhoenixAdTechSdkConfig.Features {
            override val serverSideAdOverlay = null
            override val brandedContent = BrandedContentPluginConfig.Default
            override val openMeasurement = null
            override val ticketStub = null
        }
    }

    @Test
    fun brandedContentPluginSendsTheImpressionBeaconAfterItsTimeOffset() {
        // the first progress sets the start; 1 s, then 3 s played: past the 2 s offset only at the last
        playBrandedContent(timeOffset = 2, progressMs = listOf(1_000L, 2_000L, 4_000L))

        // takeRequest waits up to 5 s and returns null on timeout, so a beacon that never arrives
        // fails as a mismatch against null instead of blocking the test.
        assertEquals("/branded/impression", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        // Exactly one request has arrived at this point: the progress at 1 s and 2 s did not send
        // the beacon early, and it was not sent twice.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun brandedContentWithoutATimeOffsetSendsTheImpressionBeaconAfterTheDefaultOffset() {
        // no offset of its own: the config's default of 3 s applies, passed at 4 s played
        playBrandedContent(timeOffset = null, progressMs = listOf(1_000L, 5_000L))

        assertEquals("/branded/impression", server.takeRequest(5, TimeUnit.SECONDS)?.path)
    }

    /**
     * timeOffset is passed straight into the ad data. Each value in progressMs is used both as the
     * playhead position and as the second argument to publish, in list order.
     */
    private fun playBrandedContent(timeOffset: Int?, progressMs: List<Long>) {
        // MockResponse defaults to an empty 200, which answers the impression request.
        server.enqueue(MockResponse())
        // The non-linear ad's only beacon is the impression URL on the mock server, so any request
        // the plugin makes for this ad has that path.
        val brandedContent = NonLinearAdData(
            type = "branded-content",
            adId = "branded-1",
            adSourceMetadata = null,
            creativeId = "creative-1",
            beacons = NonLinearAdData.BeaconEvents(impressions = listOf(server.url("/branded/impression").toString())),
            images = emptyList(),
            timeOffset = timeOffset,
        )
        // Every member is delegated to noTimelineData except nonLinearAdData, so the timeline
        // carries only this ad.
        val timelineData = object : TimelineData by noTimelineData {
            override val nonLinearAdData = listOf(brandedContent)
        }
        // A 60 s timeline from 0 holding one content range with one chapter. The active-range
        // event below selects that chapter as children.single().children.single().
        val timeline = RangeBuilder().timeline(StreamTime(0L), Duration(60_000L), getData = { timelineData }) { builder ->
            builder.content(StreamTime(0L), Duration(60_000L)) { it.chapter(StreamTime(0L), Duration(60_000L)) }
        }
        // The session has no advertisingId and limitAdTracking is true.
        val session = SessionMetadataState.Session(
            sessionId = "s", applicationSessionId = "a", advertisingId = null, limitAdTracking = true,
        )
        val sdk = AdTechSdk.createAdTechSdkForPhoenix(config, MutableStateFlow(session), RuntimeEnvironment.getApplication(), null)
        player.start()
        // single() fails the test unless the factory supplies exactly one
        // BrandedContentPluginCreator.
        sdk.playerPluginCreators.filterIsInstance<BrandedContentPluginCreator>().single()
            .create(player.playerId, player.events, player.overlayEvents)

        // The first frame is at 0, the timeline's start.
        player.startStream(firstFrameMs = 0)
        player.publish(TimelineUpdatedEvent(timeline, 60_000L, ManifestSeekableRange(StreamTime(0L), Duration(60_000L)), true))
        player.publish(ActiveRangeChangeEvent(timeline.children.single().children.single(), atRangeStart = true))
        player.publish(PlaybackStateEvent.PlayingEvent())
        // Each progress event is published at its own time, so the played time the plugin sees
        // grows with the list.
        for (ms in progressMs) player.publish(PlaybackProgressEvent(player.at(ms)), ms)
    }
}
