package tv.milevex.videolib.adtech

import java.net.InetAddress
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.AdPlayback
import tv.milevex.host.HostDriver
import tv.milevex.host.PlayJob

/**
 * The SDK the engine sets up through AdTechSDKManager.setup sends the start and quartile
 * beacons of an SSAI ad from the playback response as the playhead reaches each of them.
 */
@RunWith(RobolectricTestRunner::class)
class AdTechSDKManagerTest {

    @Test
    fun ssaiAdBeaconsFireAtTheirPositions() {
        HostDriver.start(HostDriver.launchIntent())
        val playback = AdPlayback("http://127.0.0.1/stream.mpd")
        val received = ConcurrentLinkedQueue<Pair<String, Long>>()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                received += request.path!! to playback.playheadMs
                return MockResponse()
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val beacons = server.url("/").toString().trimEnd('/')
        // a break of one 8 s ad at 10 s: the break's and the ad's impressions are due at once, the
        // ad's quartiles at 12, 14 and 16 s
        val response = """
            {"forecastTimeline":[
              {"event":{"schema":"chapter","action":"start","position":0,"duration":10.0},"time":{"streamPosition":0.0,"contentPosition":0.0},"triggerTime":0.0},
              {"event":{"schema":"adBreak","action":"start","adBreakIndex":0,"adsTotalInBreak":1},"time":{"streamPosition":10.0,"contentPosition":10.0},"triggerTime":10.0},
              {"event":{"schema":"ad","action":"start","adBreakIndex":0,"adIndexInBreak":0},"time":{"streamPosition":10.0,"contentPosition":10.0},"triggerTime":10.0},
              {"event":{"schema":"adBreak","action":"complete","adBreakIndex":0,"adsTotalInBreak":1},"time":{"streamPosition":18.0,"contentPosition":10.0},"triggerTime":18.0},
              {"event":{"schema":"chapter","action":"start","position":1,"duration":4.0},"time":{"streamPosition":18.0,"contentPosition":10.0},"triggerTime":18.0}],
             "vendorAttributes":{"sessionId":"s","breaks":[{"id":"b","breakId":"b","duration":8.0,"timeOffset":10.0,"position":"mid",
              "events":{"impressions":["$beacons/break"]},
              "ads":[{"id":"a","duration":8.0,"events":{"impressions":["$beacons/start"],"firstquartiles":["$beacons/q1"],
                "midpoints":["$beacons/mid"],"thirdquartiles":["$beacons/q3"]}}]}]}}
        """.trimIndent()

        try {
            playback.play(PlayJob.setUpAdTech(PlayJob.features(null), "http://127.0.0.1"), response)
            Thread.sleep(500)
        } finally {
            server.shutdown()
        }

        val dueAt = linkedMapOf("/break" to 10_000L, "/start" to 10_000L, "/q1" to 12_000L, "/mid" to 14_000L, "/q3" to 16_000L)
        // the break's and the ad's impressions are sent side by side, so they may arrive in either order
        assertEquals(received.toString(), dueAt.keys.sorted(), received.map { it.first }.sorted())
        received.forEach { (path, playheadMs) ->
            // sent once the playhead reached its position, before the next one was due
            val due = dueAt.getValue(path)
            assertTrue("$path at $playheadMs", playheadMs in due until due + 2_000L)
        }
    }
}
