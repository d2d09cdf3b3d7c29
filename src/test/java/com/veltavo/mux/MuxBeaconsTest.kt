package com.veltavo.mux

import com.veltavo.mux.config.MuxAppConfig
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.model.MuxCustomerPlayerData
import com.veltavo.mux.network.MuxNetworkClient
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.events.PlayerEventBus
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J16: a playback's events on the player's event bus reach the Mux collector as one view's beacons. */
@RunWith(RobolectricTestRunner::class)
class MuxBeaconsTest {

    private val collector = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    private inline fun <reified T> quiet(crossinline member: (String) -> Any?): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> member(method.name) } as T

    @After
    fun stop() {
        MuxNetworkClient.UriFactory.collectorUrl = null
        collector.shutdown()
    }

    @Test
    fun playPauseAndEndOfAViewArePostedToTheCollector() {
        collector.enqueue(MockResponse())
        MuxNetworkClient.UriFactory.collectorUrl = collector.url("/android").toString()
        val config = MuxPluginConfig(
            MuxAppConfig("beam", "7.3.0", "device-1", "beam", "1.0", "", 0L, "sub", ""),
            MuxCustomerPlayerData(
                muxEnvironmentKey = "env1", muxPropertyKey = "", muxSubPropertyId = "sub",
                muxPlayerName = "beam", muxPlayerVersion = "1.0", muxPlayerInitTime = 5L, muxAdConfigVariant = ""
            )
        )
        val noCast = quiet<RemotePlayer> { name ->
            if (name == "getCastEvents") quiet<CastEventConsumer> { Observable.never<Any>() } else null
        }
        val playerId = PlayerId(1, "test", 0L, 1)
        val bus = PlayerEventBus(noCast, playerId)
        MuxPluginCreator(RuntimeEnvironment.getApplication(), config).create(playerId, bus, bus)
        val content = ContentMetadata("edit-1", "title", "", "collection")

        bus.publishEvent(PlaybackStateEvent.PlaybackInitiatedEvent(content, 1920, 1080))
        bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(content, autoPlay = false))
        val stream = StreamInfo("https://cdn.test/edit-1.mpd", StreamMode.Vod, MediaRepresentationType.DASH, cdn = "cdn-a")
        bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("edit-1", listOf(stream))))
        bus.publishEvent(PlaybackStateEvent.PlayingEvent())
        bus.publishEvent(PlaybackStateEvent.PausedEvent())
        bus.publishEvent(PlaybackStateEvent.PlaybackCompleteEvent())

        val request = collector.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST /android", "${request.method} ${request.path}")
        val events = JSONObject(request.body.readUtf8()).getJSONArray("events")
        val beacons = (0 until events.length()).map { events.getJSONObject(it) }
        assertEquals(listOf("viewinit", "viewstart", "play", "playing", "pause", "ended"), beacons.map { it.getString("e") })
        assertEquals(setOf("env1"), beacons.map { it.getString("ake") }.toSet())
        assertEquals(setOf("edit-1"), beacons.map { it.getString("vid") }.toSet())
        assertEquals(1, beacons.map { it.getString("view_id") }.toSet().size)
        assertEquals("cdn-a", beacons.last().getString("vdn"))
    }
}
