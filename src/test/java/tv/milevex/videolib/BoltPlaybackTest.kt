package tv.milevex.videolib

import analytics.BaseTracker
import com.mux.stats.sdk.muxstats.MuxStats
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.player.common.models.ContentMetadata
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.ComscoreTag
import tv.milevex.host.HostDriver
import tv.milevex.host.NativeEngine
import tv.milevex.host.PlayJob

/**
 * Content the engine plays through PlayerSDKPlayerManager with the Bolt resolver, after
 * setting the ad-tech SDK up through AdTechSDKManager.setup, is resolved by the Bolt API and its SSAI ad's
 * beacons are sent as the real player's playhead passes the ad; with a Mux config its progress reporter reports
 * to the engine.
 * With Kantar in the engine's features, Kantar's reports reach its collector; on a module path the module
 * measures the SDK's session.
 */
@RunWith(RobolectricTestRunner::class)
class BoltPlaybackTest {
    private val server = MockWebServer()
    private val beacons = ConcurrentLinkedQueue<String>()

    @After
    fun tearDown() {
        MuxStats.beaconCollectionUrl = null
        server.shutdown()
    }

    /** 6 s of stream: content, a break of one 4 s ad at 1 s with its beacons, content. */
    private val oneMidroll = """
            {"manifest":{"url":"${'$'}{server}/stream.wav","format":"wav","streamMode":"vod"},"cdn":{"provider":"local"},
             "videos":[{"type":"main","manifestationId":"m","start":0.0,"duration":6.0,"audioTracks":[]}],
             "ssaiInfo":{"forecastTimeline":[
              {"event":{"schema":"chapter","action":"start","position":0,"duration":1.0},"time":{"streamPosition":0.0,"contentPosition":0.0},"triggerTime":0.0},
              {"event":{"schema":"adBreak","action":"start","adBreakIndex":0,"adsTotalInBreak":1},"time":{"streamPosition":1.0,"contentPosition":1.0},"triggerTime":1.0},
              {"event":{"schema":"ad","action":"start","adBreakIndex":0,"adIndexInBreak":0},"time":{"streamPosition":1.0,"contentPosition":1.0},"triggerTime":1.0},
              {"event":{"schema":"adBreak","action":"complete","adBreakIndex":0,"adsTotalInBreak":1},"time":{"streamPosition":5.0,"contentPosition":1.0},"triggerTime":5.0},
              {"event":{"schema":"chapter","action":"start","position":1,"duration":1.0},"time":{"streamPosition":5.0,"contentPosition":1.0},"triggerTime":5.0}],
             "vendorAttributes":{"sessionId":"s","breaks":[{"id":"b","breakId":"b","duration":4.0,"timeOffset":1.0,"position":"mid","events":{},
              "ads":[{"id":"a","duration":4.0,"events":{"impressions":["${'$'}{server}/impression"],"firstquartiles":["${'$'}{server}/q1"],
                "midpoints":["${'$'}{server}/mid"],"completes":["${'$'}{server}/complete"]}}]}]}}}
    """

    /** 3 s of main content, no ads. */
    private val threeSecondsOfContent = """
            {"manifest":{"url":"${'$'}{server}/stream.wav","format":"wav","streamMode":"vod"},"cdn":{"provider":"local"},
             "videos":[{"type":"main","manifestationId":"m","start":0.0,"duration":3.0,"audioTracks":[]}]}
    """

    /** 3 s of one chapter: the timeline comes with the playback info, before the player loads the stream. */
    private val oneChapter = """
            {"manifest":{"url":"${'$'}{server}/stream.wav","format":"wav","streamMode":"vod"},"cdn":{"provider":"local"},
             "videos":[{"type":"main","manifestationId":"m","start":0.0,"duration":3.0,"audioTracks":[]}],
             "ssaiInfo":{"forecastTimeline":[
              {"event":{"schema":"chapter","action":"start","position":0,"duration":3.0},"time":{"streamPosition":0.0,"contentPosition":0.0},"triggerTime":0.0}],
             "vendorAttributes":{"sessionId":"s","breaks":[]}}}
    """

    @Test
    fun anSsaiAdsBeaconsReachTheServerFromThePlayersPlayback() {
        val calls = play(200, oneMidroll)

        // one beacon per playhead sample, each once the playhead passed its share of the ad
        assertEquals(listOf("/impression", "/q1", "/mid", "/complete"), beacons.toList())
        assertTrue(calls.toString(), calls.any { it.startsWith("onPlaybackComplete") } && calls.none { it.startsWith("onError") })
    }

    @Test
    fun theProgressReportReachesTheEngineWithAPositionInTheMainContent() {
        // 3 s of main content, sought to 2 s; the engine hands the manager a Mux config, which brings the progress reporter
        val calls = play(200, threeSecondsOfContent, 3, PlayJob.muxConfig("""{"muxEnvironmentKey":"env-1"}"""), actions = listOf("seek" to "2000"))

        // the reporter reports the position as playing resumes after the seek (its 60 s interval is longer than the content)
        val position = calls.firstNotNullOfOrNull { Regex("""^nativeOnProgressReportEvent\(${PlayJob.POINTER}, Vod, c-1, (\d+), 3.0, """).find(it) }
        assertTrue(calls.toString(), position != null && position.groupValues[1].toInt() in 1..3)
    }

    @Test
    fun aGemiusHitReachesTheServerWithThePlayersViewSizeAndTheContentsDuration() {
        // 3 s of one chapter; the engine's features turn Gemius on, its hits going to the server
        play(200, oneChapter, 3, features = """{"gemiusConfig":{"enabled":true,"applicationIdMappings":[{"platformId":"androidtv","applicationId":"gem-app-1"}],
            "hitCollectorUrl":"${'$'}{server}/gemius"}}""")

        val hit = server.url(beacons.first { it.startsWith("/gemius?") })
        assertTrue(hit.toString(), Regex("[1-9]\\d*x[1-9]\\d*").matches(hit.queryParameter("screen")!!))
        assertTrue(hit.toString(), hit.queryParameter("extras")!!.split("|").contains("_SCD=3"))
    }

    @Test
    fun aKantarReportSetUpByTheEnginesFeaturesReachesTheCollector() {
        // Kantar measures the chapters and ads of the timeline
        play(200, oneChapter, 3, features = """{"kantarConfig":{"enabled":true,"countryCode":"no","eventEndpoint":"beamno","defaultStreamValueForVod":"vod/default"}}""")

        // the app's name comes from the engine's ad-tech config; without one no Kantar plugin is added
        assertTrue(beacons.toString(), "/kantar/beamno" in beacons)
    }

    @Test
    fun theAppsComscoreCallsGoThroughTheTagForContentAndTheMidroll() {
        // comScore on (the plugin path), on the stream of one mid-roll
        val from = ComscoreTag.calls().size
        play(200, oneMidroll, features = """{"comscoreConfig":{"enabled":true,"playerName":"p","publisherId":"1000001","publisherName":"Beam"}}""")

        // the real tag's Java layer reached its core: the session, each media's metadata with its play, and its end
        val calls = ComscoreTag.calls().drop(from).filter { it.startsWith("setMetadata") || it.startsWith("notifyPlay") || it.startsWith("notifyEnd") }
        assertEquals(listOf("setMetadata(content", "notifyPlay()", "notifyEnd()", "setMetadata(advertisement ON_DEMAND_MID_ROLL, length 4000)",
            "notifyPlay()", "notifyEnd()", "setMetadata(content", "notifyPlay()", "notifyEnd()"), calls.map { it.substringBefore(" SHORT") })
        assertEquals("createPlaybackSession()", ComscoreTag.calls().drop(from).first { it.startsWith("create") })
    }

    @Test
    fun theNielsenDcrModuleGetsTheSdksSessionAndPingsTheServer() {
        // Nielsen DCR on the module path, with the player's UI: the module starts only for the SDK's session
        play(200, threeSecondsOfContent, 3, features = """{"nielsenDcrConfig":{"enabled":true,"countryCode":"dk","eventEndpoint":"${'$'}{server}/dcr",
            "emmEndpoint":"${'$'}{server}/emm?sid={SessionId}","applicationIdMappings":[{"platformId":"androidtv","applicationId":"app-1"}]},
            "nielsenDcrPluginMigrationRolloutConfig":{"enableModule":true}}""")

        assertTrue(beacons.toString(), beacons.any { it.startsWith("/emm?sid=") } && beacons.any { it.startsWith("/dcr/app-1/") })
    }

    @Test
    fun aRefusedPlaybackInfoRequestEndsInTheEnginesOnError() {
        val calls = play(403, """{"errors":[{"status":"403","code":"access.denied.geoblocked","detail":"not here"}]}""")

        assertTrue(calls.toString(), calls.any { it.startsWith("onError(${PlayJob.POINTER}, 10001, ") && it.contains("access.denied.geoblocked") })
        assertTrue(calls.toString(), calls.none { it.startsWith("onPlaying") })
    }

    /**
     * The engine's order against the server: the ad-tech SDK, then the manager with the Bolt resolver, whose
     * playback-info request the server answers with [status] and [playbackInfo] (a stream of [seconds]), handed a
     * [mux] config if given, the ad-tech SDK set up with the [features] JSON (`${server}` in it is the server's URL;
     * Kantar's collector is the server's `/kantar/`), driven with the engine's [actions] at the first `onPlaying`.
     * Returns the engine's calls.
     */
    private fun play(status: Int, playbackInfo: String, seconds: Int = 6, mux: MuxPluginConfig? = null, features: String? = null,
                     actions: List<Pair<String, String>> = emptyList()): List<String> {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("/playbackInfo") -> MockResponse().setResponseCode(status)
                    .setBody(playbackInfo.replace("\${server}", server.url("").toString().trimEnd('/')))
                request.path == "/stream.wav" -> MockResponse().setBody(Buffer().write(muLawSilence(seconds)))
                else -> MockResponse().also { beacons += request.path!! }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        if (mux != null) MuxStats.beaconCollectionUrl = server.url("/mux").toString()
        BaseTracker.ENDPOINT = server.url("/kantar/").toString()
        HostDriver.start(HostDriver.launchIntent())
        NativeEngine.serviceBaseUrl = server.url("/").toString()
        val from = NativeEngine.calls().size
        PlayJob.setUpAdTech(PlayJob.features(features?.replace("\${server}", server.url("").toString().trimEnd('/'))), server.url("/").toString())
        val manager = PlayJob.play(ContentMetadata("c-1", "Content", "", "host"), true, true, mux)
        PlayJob.drive(manager, actions)
        manager.destroyPlayer()
        HostDriver.waitForEngine()
        return NativeEngine.calls().drop(from)
    }

    /** A WAV of [seconds] of 8 kHz mu-law silence: no decoder takes it here, so the player's clock runs its playhead. */
    private fun muLawSilence(seconds: Int): ByteArray {
        val samples = 8000 * seconds
        val header = ByteBuffer.allocate(58).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(50 + samples).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(18).putShort(7).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8).putShort(0)
            .put("fact".toByteArray()).putInt(4).putInt(samples)
            .put("data".toByteArray()).putInt(samples)
        return ByteArrayOutputStream().apply { write(header.array()); write(ByteArray(samples) { 0xFF.toByte() }) }.toByteArray()
    }
}
