/*
 * Tests how GemiusInteractor turns a flow of streams into hits on a local collector. Each Player
 * wraps mutable flows for material, state and playhead, plus a completable end, and exposes them
 * as one Stream. The tests change those flows and read the hits that follow. hits() takes requests
 * off the collector and flattens each URL's query and its pipe-separated extras into one map,
 * keyed by event category.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.collector
import com.veltavo.adtech.dur
import com.veltavo.adtech.pos
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Under Robolectric: a cancelled stream makes Kotlin look up android.os.Build, which only the sandbox can load.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GemiusInteractorTest {

    private val server = collector()
    private val config = object : GemiusConfig {
        override val applicationId = "app-1"
        override val playerId = "player-1"
        override val baseUrl = server.url("/hit").toString()
    }
    private val interactor = GemiusInteractor(config, ApiFactory(server.url("/").toString()))

    @After
    fun tearDown() = server.shutdown()

    /**
     * The 1920x1080 dims, the 600_000 ms duration and the flow value 80 come back in hits as
     * "1920x1080", "600" and "80".
     */
    private class Player(val material: MaterialType, form: StreamForm, id: String) {
        val ended = CompletableDeferred<StreamEnd>()
        val activeMaterial = MutableStateFlow(material)
        val state = MutableStateFlow<PlaybackState>(PlaybackState.Init)
        val playhead = MutableStateFlow(Playhead(pos(0), pos(0)))
        val stream = Stream(
            ended, activeMaterial, state, playhead, MutableStateFlow(80), Playhead(pos(0), pos(0)), form, id,
            false, Dims(1920, 1080), "content-1", dur(600_000), "channel-1"
        )

        // The playhead is set first, so the state lambda receives the new position that Playing
        // and Paused carry.
        fun at(ms: Long, state: (Playhead) -> PlaybackState) {
            playhead.value = Playhead(pos(ms), pos(ms))
            this.state.value = state(playhead.value)
        }
    }

    /** The next [n] hits, keyed by their event category, each as its query and extras. */
    private fun hits(n: Int): Map<String, Map<String, String>> = (1..n).associate {
        // Waits up to 5 s per hit; a missing request fails the test through !!.
        val url = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        // Extras entries split on their first "=" and are added after the query fields, so an
        // extras key overrides a query key of the same name.
        val fields = url.queryParameterNames.associateWith { url.queryParameter(it)!! } - "extras" +
            url.queryParameter("extras")!!.split("|").associate { it.substringBefore("=") to it.substringAfter("=") }
        // Within one call, two hits of the same category keep only the last.
        fields.getValue("_EC") to fields
    }

    @Test
    fun vodContentSendsStreamContentProgramStartPauseThenCompleteAndClose() = runBlocking {
        val player = Player(MaterialType.Content, StreamForm.VOD, "playback-1")
        // listen runs on Dispatchers.Default because takeRequest blocks the runBlocking thread
        // while it waits for hits.
        val listening = launch(Dispatchers.Default) { interactor.listen(kotlinx.coroutines.flow.flowOf(player.stream)) }

        val content = hits(1).getValue("streamcontent")
        assertEquals(listOf("app-1", "data", "3", "100", "-NOTSUP", "playback-1", "player-1", "1920x1080", "600", "80"),
            listOf("id", "et", "hsrc", "l", "lsdata", "exid", "_SP", "screen", "_SCD", "_SPV").map { content[it] })

        player.at(0) { PlaybackState.Playing(it) }
        assertEquals("stream", hits(1).getValue("programstart")["et"])

        player.at(30_000) { PlaybackState.Paused(it) }
        val pause = hits(1).getValue("pause")
        // The 30_000 ms playhead is sent in whole seconds.
        assertEquals(listOf("30", "30"), listOf(pause["_SCO"], pause["_SED"]))

        player.ended.complete(StreamEnd.StreamComplete)
        // Both end hits are taken in one batch; only their categories are checked, not their
        // order.
        assertEquals(setOf("complete", "close"), hits(2).keys)
        withTimeout(5000) { listening.join() }
    }

    @Test
    fun adThenContentCompletesTheAdStartsContentAndANewStreamClosesTheOldSession() = runBlocking {
        val first = Player(MaterialType.Ad(pos(0), dur(15_000)), StreamForm.LIVE, "playback-1")
        val streams = MutableStateFlow<Stream?>(first.stream)
        val listening = launch(Dispatchers.Default) { interactor.listen(streams.filterNotNull()) }

        val opening = hits(2)
        assertEquals(setOf("streamcontent", "streamspot"), opening.keys)
        // The streamspot hit gives the ad's 15_000 ms length as "15" and the stream's "channel-1"
        // as _SCTB.
        assertEquals(listOf("data", "15", "2", "-1", "channel-1"),
            listOf("et", "_SAD", "_SCTT", "_SCD", "_SCTB").map { opening.getValue("streamspot")[it] })

        first.at(0) { PlaybackState.Playing(it) }
        assertEquals("break", hits(1).getValue("programstart")["_SAT"])

        // The ad ends: it is reported complete at its full length, and content gets Start, not ProgramStart.
        first.at(15_000) { PlaybackState.Playing(it) }
        first.activeMaterial.value = MaterialType.Content
        val switched = hits(2)
        assertEquals(setOf("complete", "start"), switched.keys)
        assertEquals(listOf("15", "15"), listOf(switched.getValue("complete")["_SCO"], switched.getValue("complete")["_SAD"]))
        assertEquals(null, switched.getValue("start")["_SAD"])

        // A new StateFlow value makes listen close the session for playback-1 and open one for
        // playback-2.
        streams.value = Player(MaterialType.Content, StreamForm.VOD, "playback-2").stream
        val next = hits(2)
        assertEquals("playback-1", next.getValue("close")["exid"])
        assertEquals("playback-2", next.getValue("streamcontent")["exid"])
        // A StateFlow never completes, so listen would not return on its own and its job is
        // cancelled.
        listening.cancel()
    }
}
