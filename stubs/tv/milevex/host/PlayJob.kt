// Host driver job `play STREAM [key=value...]` (J14, J15): the engine's part of playing content
// through the player SDK. A local file is served, with its folder, by a server on this machine.
package tv.milevex.host

import com.sun.net.httpserver.HttpServer
import com.veltavo.player.cast.CastStubInitializer
import android.os.Handler
import android.os.Looper
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.ralranex.beam.TimberLoggingInitializer
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import tv.milevex.videolib.PlayerSDKPlayerManager

object PlayJob {
    const val POINTER = 5L

    /** The feature config that turns the player's instrumentation on, its events going to the engine. */
    private const val INSTRUMENTATION = "player_config_instrumentation"
    private const val ISDK_EVENTS = "player_enable_isdk_events"

    /**
     * `play STREAM [ui=false] [pause=MS] [seek=MS] [audio=ID] [text=ID]`: plays STREAM (a file, or a
     * URL) to its end or its error; once it plays, pause=MS pauses for MS, seek=MS seeks to MS,
     * audio/text select a track by id (`#N`: the Nth the engine was told of), in the order given. Returns what the engine received.
     */
    @JvmStatic
    fun run(vararg input: String): String {
        val keys = input.drop(1).map { it.substringBefore('=') to it.substringAfter('=', "") }
        val file = File(input[0])
        val server = if (input[0].contains("://")) null else serve(file.absoluteFile.parentFile)
        val url = server?.let { "http://127.0.0.1:${it.address.port}/${file.name}" } ?: input[0]
        try {
            HostDriver.start(HostDriver.launchIntent())
            val from = NativeEngine.calls().size
            // The overlays the manager heard of, from its log (shown or hidden, every overlay id).
            val overlays = Collections.synchronizedList(mutableListOf<String>())
            TimberLoggingInitializer.ensurePlanted()
            Timber.plant(object : Timber.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    Regex("overlay visibility change for (\\S+) visible\\? (\\w+)").find(message)?.let {
                        overlays += it.groupValues[1] + if (it.groupValues[2] == "true") " shown" else " hidden"
                    }
                }
            })
            val manager = play(url, keys.none { it == ("ui" to "false") })
            drive(manager, keys.filter { it.first != "ui" })
            manager.destroyPlayer()
            HostDriver.waitForEngine()
            val calls = NativeEngine.calls().drop(from)
            val out = StringBuilder("stream: $url\nengine received:\n")
            calls.filterNot { it.startsWith("nativeOnEmitISDKPayload(") }.forEach { out.append("  ").append(it).append('\n') }
            out.append("overlays:\n")
            overlays.forEach { out.append("  ").append(it).append('\n') }
            out.append("instrumentation events:\n")
            calls.filter { it.startsWith("nativeOnEmitISDKPayload(") }
                .forEach { out.append("  ").append(it.substringBefore(", ").removePrefix("nativeOnEmitISDKPayload(")).append('\n') }
            return out.toString().trim()
        } finally {
            server?.stop(0)
        }
    }

    /**
     * The engine's calls: `new PlayerSDKPlayerManager(ptr)`, `setup(...)`, `buildPlayerAndLoad(content)`;
     * returns once the manager has built its player.
     */
    @JvmStatic
    fun play(url: String, buildWithUI: Boolean): PlayerSDKPlayerManager {
        val manager = setUp(POINTER, buildWithUI, mapOf(
            INSTRUMENTATION to """{"instrumentation_enabled":true,"instrumentation_service_url":"${NativeEngine.serviceBaseUrl}","max_instrumentation_depth":3,
                "sink_batch_timeout_ms":500,"sink_max_reports_per_batch":20,"enabled_sinks":["ISDK"]}""",
            ISDK_EVENTS to "true"))
        manager.buildPlayerAndLoad(ContentMetadata(url, File(url).name, "", "host"), emptyList(), true, false)
        awaitPlayer(manager)
        return manager
    }

    /**
     * The engine's `new PlayerSDKPlayerManager(pointer)` and `setup(...)`; each of [featureConfigs]' values
     * is given as the engine gives it, under a rule that holds for every device model.
     */
    @JvmStatic
    fun setUp(pointer: Long, buildWithUI: Boolean, featureConfigs: Map<String, String>): PlayerSDKPlayerManager {
        // Android creates the manifest's providers when the process starts; Robolectric leaves that to the driver.
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val manager = PlayerSDKPlayerManager(pointer)
        manager.setup(
            buildWithUI, false,
            PlayerSDKPlayerManager.HeadWaiterParams("com.ralranex.beam", NativeEngine.serviceBaseUrl, "token", "host", "", "", "", "", "host-app-session"),
            HashMap(featureConfigs.mapValues { """{"device_models_rule":{"device_models":[],"model_list_type":"EXCLUSIVE"},"value":${it.value}}""" }),
            "{}", "androidtv", "host", "1.0.0", "", "", true, false, false, 0f,
        )
        return manager
    }

    private fun awaitPlayer(manager: PlayerSDKPlayerManager) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (runCatching { manager.player }.isSuccess) return
            Thread.sleep(10)
        }
        error("the player was not built: " + NativeEngine.calls().lastOrNull())
    }

    /**
     * Once the content plays, does what [actions] ask in their order, as the engine would on hearing
     * onPlaying; then advances the clock until the content ends or fails.
     */
    @JvmStatic
    fun drive(manager: PlayerSDKPlayerManager, actions: List<Pair<String, String>>) {
        val handler = Handler(Looper.getMainLooper())
        val playing = manager.player.events.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlayingEvent }.take(1)
            .subscribe {
                actions.forEach { (key, value) ->
                    when (key) {
                        "pause" -> {
                            manager.pause()
                            handler.postDelayed({ manager.play() }, value.toLongOrNull() ?: 1000L)
                        }
                        "seek" -> manager.seek(value.toLong())
                        "audio" -> manager.selectAudioTrack(trackId("onAvailableAudioTracksChange", value))
                        "text" -> manager.selectTextTrack(value.ifEmpty { null }?.let { trackId("onAvailableTextTracksChange", it) })
                    }
                }
            }
        for (i in 0 until 600) {
            if (NativeEngine.calls().any { it.startsWith("onPlaybackComplete") || it.startsWith("onError") }) break
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        playing.dispose()
        HostDriver.waitForEngine()
    }

    /** `#N` is the Nth track of the last list the engine was told of in [call]; anything else is an id. */
    private fun trackId(call: String, value: String): String {
        val index = value.removePrefix("#").toIntOrNull()?.takeIf { value.startsWith("#") } ?: return value
        return NativeEngine.calls().last { it.startsWith(call) }.substringAfter('[').substringBefore(']').split(", ")[index]
    }

    /** Serves the files of [folder] on this machine. */
    private fun serve(folder: File): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path.removePrefix("/"))
            if (file.isFile) {
                val type = when (file.extension) {
                    "wav" -> "audio/wav"; "mp4", "m4s" -> "video/mp4"; "m3u8" -> "application/vnd.apple.mpegurl"
                    "mpd" -> "application/dash+xml"; "ts" -> "video/mp2t"; else -> "application/octet-stream"
                }
                exchange.responseHeaders.add("Content-Type", type)
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        start()
    }
}
