package com.veltavo.adtech.permutive

import com.permutive.android.Permutive
import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.consentingSession
import com.veltavo.adtech.permutive.adapter.PermutiveAdapterImpl
import com.veltavo.adtech.permutive.module.PermutiveModule
import com.veltavo.adtech.startFor
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    @Test
    fun playbackWithAnAdIsTrackedAndSegmented() {
        val permutive = Permutive(RuntimeEnvironment.getApplication(), "ws-1", "key-1")
        val adapter = PermutiveAdapterImpl(permutive)
        val h = CoordinatorHarness(listOf(PermutiveModule.Factory(adapter)))
        h.scheduler.triggerActions()
        h.startFor(consentingSession)
        h.scheduler.triggerActions()
        // The user's id goes to the identify server as an alias; the answered id is the SDK's user from then on.
        val until = System.currentTimeMillis() + 10000
        while (permutive.userId != "segment-user-1" && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals("segment-user-1", permutive.userId)
        h.play(0, 20000)

        val names = permutive.events.map { it.name }
        assertEquals(listOf("StreamStart", "ContentStart", "ChapterStart", "ChapterEnd", "AdBreakStart", "AdStart",
            "AdFirstQuartile", "AdMidpoint", "AdThirdQuartile", "AdEnd", "AdBreakEnd", "ChapterStart"),
            names.filter { it != "Playing" })
        val adEnd = permutive.events.first { it.name == "AdEnd" }.properties
        assertEquals("break-1", adEnd["breakId"])
        assertEquals("ad-1", (adEnd["ad"] as Map<*, *>)["adId"])
        assertEquals(listOf(7, 9), adapter.segments)

        // The user's id went to the identify server as an alias; the kept events went on to the event server, each once.
        val kept = permutive.events.mapNotNull { it.name }.sorted()
        val sent = mutableListOf<String>()
        var identify: JSONObject? = null
        while (sent.size < kept.size) {
            val request = server.takeRequest(10, TimeUnit.SECONDS) ?: break
            val path = request.path!!
            if (path.startsWith("/api/identify")) identify = JSONObject(request.body.readUtf8())
            if (path.startsWith("/api/events")) JSONArray(request.body.readUtf8()).let { a -> (0 until a.length()).mapTo(sent) { a.getJSONObject(it).getString("name") } }
        }
        assertEquals("user-1", identify!!.getJSONArray("aliases").getJSONObject(0).getString("identity"))
        assertEquals(kept, sent.sorted())
        permutive.close()
    }
}
