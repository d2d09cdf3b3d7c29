package com.veltavo.adtech.permutive

import com.permutive.android.Permutive
import com.veltavo.adtech.defaultSdkConfig
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.adtech.sdk.defaultsdk.createDefaultAdTechSdk
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.milevex.host.AdPlayback

/**
 * The default ad-tech SDK built with Permutive's workspace tracks a playback's video and ad events
 * through PermutiveModule into the SDK, which keeps them, sends them on and segments the user with
 * its workspace's engine script.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermutiveModuleTest {

    /** Segment 7 for anyone who watched an ad to its end, 9 for anyone who watched content. */
    private val script = """
        function segments(events) {
          var out = [];
          if (events.some(function (e) { return e.name == "AdEnd" && e.properties.ad.adId == "ad-1"; })) out.push(7);
          if (events.some(function (e) { return e.name == "ContentStart"; })) out.push(9);
          return out;
        }
    """.trimIndent()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/cdn/ws-1/engine.js" -> MockResponse().setBody(script)
                "/api/identify" -> MockResponse().setBody("""{"id":"segment-user-1"}""")
                "/api/events" -> MockResponse().setBody(JSONArray(request.body.clone().readUtf8()).let { a -> JSONArray((0 until a.length()).map { JSONObject().put("id", "p-$it") }) }.toString())
                else -> MockResponse()
            }
        }
        start(java.net.InetAddress.getLoopbackAddress(), 0)
        Permutive.apiBaseUrl = url("/api/").toString()
        Permutive.cdnBaseUrl = url("/cdn/").toString()
    }

    private val config = defaultSdkConfig(object : DefaultAdTechSdkConfig.Features {
        override val permutive = DefaultAdTechSdkConfig.Features.Permutive("ws-1", "key-1")
    })

    private val session = SessionMetadataState.Session(
        sessionId = "s", applicationSessionId = "a", advertisingId = "ad-id-1", limitAdTracking = false,
        consentManagement = SessionMetadataState.Session.ConsentManagementMetadata(nonPersonalizedAds = true),
        user = object : AdTechSdk.SessionMetadata.User {
            override val ageRestriction = false
            override val userId = "user-1"
        },
    )

    /** Content 0-10 s, a break of one 8 s ad at 10 s, content 18-22 s. */
    private val response = listOf(
        """"schema":"playback","action":"streamInitiate"""" to 0.0, """"schema":"playback","action":"start"""" to 0.0,
        """"schema":"chapter","action":"start","position":0,"duration":10.0""" to 0.0,
        """"schema":"chapter","action":"complete","position":0,"duration":10.0""" to 10.0,
        """"schema":"adBreak","action":"start","adBreakIndex":0,"adsTotalInBreak":1""" to 10.0,
        """"schema":"ad","action":"start","adBreakIndex":0,"adIndexInBreak":0""" to 10.0,
        """"schema":"ad","action":"firstquartile","adBreakIndex":0,"adIndexInBreak":0""" to 12.0,
        """"schema":"ad","action":"midpoint","adBreakIndex":0,"adIndexInBreak":0""" to 14.0,
        """"schema":"ad","action":"thirdquartile","adBreakIndex":0,"adIndexInBreak":0""" to 16.0,
        """"schema":"ad","action":"complete","adBreakIndex":0,"adIndexInBreak":0""" to 18.0,
        """"schema":"adBreak","action":"complete","adBreakIndex":0,"adsTotalInBreak":1""" to 18.0,
        """"schema":"chapter","action":"start","position":1,"duration":4.0""" to 18.0,
    ).joinToString(",", """{"forecastTimeline":[""", """],
        "vendorAttributes":{"sessionId":"s","breaks":[{"id":"break-1","breakId":"break-1","duration":8.0,"timeOffset":10.0,
        "position":"mid","ads":[{"id":"ad-1","duration":8.0}]}]}}""") { (event, at) ->
        val content = if (at > 10.0) maxOf(10.0, at - 8.0) else at
        """{"event":{$event},"time":{"streamPosition":$at,"contentPosition":$content},"triggerTime":$at}"""
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun playbackWithAnAdIsTrackedAndSegmented() {
        // An earlier session identified the user (under another alias), so the playback's events are all the
        // known user's; identifying again, on the playback's own thread, would race its first events.
        Permutive(RuntimeEnvironment.getApplication(), "ws-1", "key-1").use { earlier ->
            earlier.setIdentity("user-0")
            val until = System.currentTimeMillis() + 10000
            while (earlier.userId != "segment-user-1" && System.currentTimeMillis() < until) Thread.sleep(20)
        }
        val sdk = AdTechSdk.createDefaultAdTechSdk(config, MutableStateFlow(session), RuntimeEnvironment.getApplication())
        AdPlayback("http://127.0.0.1/stream.mpd").play(sdk, response)

        // What the SDK kept for the user the identify server answered.
        val permutive = Permutive(RuntimeEnvironment.getApplication(), "ws-1", "key-1")
        assertEquals("segment-user-1", permutive.userId)
        // The module tracks on its own scheduler: the stream's last event may still be on its way.
        val until = System.currentTimeMillis() + 10000
        while (permutive.events.none { it.name == "Stop" } && System.currentTimeMillis() < until) Thread.sleep(20)
        val names = permutive.events.map { it.name }
        assertEquals(listOf("StreamStart", "ContentStart", "ChapterStart", "ChapterEnd", "AdBreakStart", "AdStart",
            "AdFirstQuartile", "AdMidpoint", "AdThirdQuartile", "AdEnd", "AdBreakEnd", "ChapterStart", "StreamComplete", "Stop"),
            names.filter { it != "Playing" })
        val adEnd = permutive.events.first { it.name == "AdEnd" }.properties
        assertEquals("break-1", adEnd["breakId"])
        assertEquals("ad-1", (adEnd["ad"] as Map<*, *>)["adId"])
        // Each event is kept with the segments the engine decided before it: after the ad's end, 7 and 9.
        assertEquals(listOf(7, 9), permutive.events.last().segments)

        // The session's user id went to the identify server as an alias; the kept events went on to the event
        // server, each once.
        val kept = names.mapNotNull { it }.sorted()
        val sent = mutableListOf<String>()
        val identities = mutableSetOf<String>()
        while (sent.size < kept.size) {
            val request = server.takeRequest(10, TimeUnit.SECONDS) ?: break
            val path = request.path!!
            if (path.startsWith("/api/identify")) identities += JSONObject(request.body.readUtf8()).getJSONArray("aliases").getJSONObject(0).getString("identity")
            if (path.startsWith("/api/events")) JSONArray(request.body.readUtf8()).let { a -> (0 until a.length()).mapTo(sent) { a.getJSONObject(it).getString("name") } }
        }
        assertTrue(identities.toString(), "user-1" in identities)
        assertEquals(kept, sent.sorted())
        permutive.close()
    }
}
