package com.veltavo.mux

import org.robolectric.RuntimeEnvironment
import com.mux.stats.sdk.muxstats.MuxStats
import com.veltavo.mux.config.MuxAppConfig
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.model.MuxCustomerPlayerData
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
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MuxPluginTest {

    private val collector = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        MuxStats.beaconCollectionUrl = null
        collector.shutdown()
    }

    @Test
    fun aPlaybackSessionPostsItsViewEventsToTheCollector() {
        MuxStats.beaconCollectionUrl = collector.url("/android").toString()
        val noCast = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RemotePlayer::class.java)) { _, method, _ ->
            if (method.name == "getCastEvents") {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CastEventConsumer::class.java)) { _, _, _ -> Observable.never<Any>() }
            } else null
        } as RemotePlayer
        val playerId = PlayerId(1, "mux", 0L, 1)
        val events = PlayerEventBus(noCast, playerId)
        val appConfig = MuxAppConfig("beam", "1.0", "device-9", "player", "2.0", "watch", 1L, "sub", "variant")
        val playerData = MuxCustomerPlayerData("env-key-1", "", "", "watch", "sub", "player", "2.0", 1L, "variant")
        MuxPluginCreator(RuntimeEnvironment.getApplication(), MuxPluginConfig(appConfig, playerData))
            .create(playerId, events, events)

        val content = ContentMetadata("episode-1", "Pilot", "S1 E1", "show-7")
        val stream = StreamInfo("http://127.0.0.1/episode-1.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        events.publishEvent(PlaybackStateEvent.PlaybackInitiatedEvent(content, 1920, 1080))
        events.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(content, autoPlay = true))
        events.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("episode-1", listOf(stream))))
        events.publishEvent(PlaybackStateEvent.PlayingEvent())

        val expected = listOf("viewinit", "viewstart", "play", "playing")
        val beacons = mutableListOf<JSONObject>()
        while (!beacons.map { it.getString("e") }.containsAll(expected)) {
            val request = collector.takeRequest(10, TimeUnit.SECONDS) ?: break
            assertEquals("POST", request.method)
            assertEquals("/android", request.path)
            beacons += JSONObject(request.body.readUtf8()).getJSONArray("events").getJSONObject(0)
        }
        val byName = beacons.associateBy { it.getString("e") }
        assertTrue(byName.keys.toString(), byName.keys.containsAll(expected))
        val playing = byName.getValue("playing")
        assertEquals("env-key-1", playing.getString("ake"))
        assertEquals("episode-1", playing.getString("vid"))
        assertEquals("device-9", playing.getString("dvid"))
        assertEquals(1, beacons.map { it.getString("xid") }.distinct().size)
    }
}
