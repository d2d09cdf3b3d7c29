// Host driver job `play STREAM [key=value...]`: the engine's part of playing content
// through the player SDK. A local file is served, with its folder, by a server on this machine.
// `play bolt=PLAYBACK_INFO.json [features=FEATURES.json] [mux=MUX_CONFIG.json] [key=value...]`: the engine's order for
// real content: the ad-tech SDK set up, then the player with the Bolt resolver, against a server on this
// machine that stands for the Bolt API.
package tv.milevex.host

import analytics.BaseTracker
import com.sun.net.httpserver.HttpServer
import com.mux.stats.sdk.muxstats.MuxStats
import com.veltavo.mux.config.MuxAppConfig
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.model.MuxCustomerPlayerData
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.cast.CastStubInitializer
import android.os.Handler
import android.os.Looper
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.ralranex.beam.TimberLoggingInitializer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import timber.log.Timber
import tv.milevex.videolib.PlayerSDKPlayerManager
import tv.milevex.videolib.adtech.AdTechConfig
import tv.milevex.videolib.adtech.AdTechSDKManager
import tv.milevex.videolib.adtech.Features

object PlayJob {
    const val POINTER = 5L
    const val ADTECH_POINTER = 7L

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
        if (input[0].startsWith("bolt=")) return runBolt(File(input[0].removePrefix("bolt=")), keys)
        val file = File(input[0])
        val server = if (input[0].contains("://")) null else serve(file.absoluteFile.parentFile)
        val url = server?.let { "http://127.0.0.1:${it.address.port}/${file.name}" } ?: input[0]
        try {
            HostDriver.start(HostDriver.launchIntent())
            val from = NativeEngine.calls().size
            val overlays = overlayLog()
            val manager = play(url, keys.none { it == ("ui" to "false") })
            drive(manager, keys.filter { it.first != "ui" })
            manager.destroyPlayer()
            HostDriver.waitForEngine()
            return report("stream: $url", NativeEngine.calls().drop(from), overlays)
        } finally {
            server?.stop(0)
        }
    }

    /** What the engine received ([calls]) and the overlays shown and hidden, under [title]. */
    private fun report(title: String, calls: List<String>, overlays: List<String>): String {
        val out = StringBuilder("$title\nengine received:\n")
        calls.filterNot { it.startsWith("nativeOnEmitISDKPayload(") }.forEach { out.append("  ").append(it).append('\n') }
        out.append("overlays:\n")
        overlays.forEach { out.append("  ").append(it).append('\n') }
        out.append("instrumentation events:\n")
        calls.filter { it.startsWith("nativeOnEmitISDKPayload(") }
            .forEach { out.append("  ").append(it.substringBefore(", ").removePrefix("nativeOnEmitISDKPayload(")).append('\n') }
        return out.toString().trim()
    }

    /** The overlays the manager heard of, from its log (shown or hidden, every overlay id). */
    private fun overlayLog(): List<String> {
        val overlays = Collections.synchronizedList(mutableListOf<String>())
        TimberLoggingInitializer.ensurePlanted()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                Regex("overlay visibility change for (\\S+) visible\\? (\\w+)").find(message)?.let {
                    overlays += it.groupValues[1] + if (it.groupValues[2] == "true") " shown" else " hidden"
                }
            }
        })
        return overlays
    }

    /**
     * `play bolt=PLAYBACK_INFO.json [features=FEATURES.json] [mux=MUX_CONFIG.json] [status=CODE] [key=value...]`: a server on this
     * machine stands for the Bolt API and answers the playback-info request with the file (with status CODE;
     * `${server}` in the file is the server's URL) and serves the file's folder; every other request (beacons,
     * measurement pings) gets an empty 200. The engine sets up the ad-tech SDK with the features (a JSON object
     * with [Features]' names; an object value is given as its JSON text), then plays through the Bolt resolver
     * and does what the other keys ask, as [run] does. With a Mux config (see [muxConfig]) the engine hands it to
     * the manager before the load, and the Mux collector is the server's `/mux`. Prints what the engine received, the overlays, the ad
     * breaks and ads the player reached and the requests the server received, each with the stream's playhead.
     */
    private fun runBolt(file: File, keys: List<Pair<String, String>>): String {
        val timeline = Collections.synchronizedList(mutableListOf<Pair<Long, String>>())
        playheadMs = 0L
        // MockWebServer takes request targets as the app sends them (the JDK server refuses an unencoded `|`)
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = "http://127.0.0.1:${server.port}"
        val status = keys.firstOrNull { it.first == "status" }?.second?.toInt() ?: 200
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                // a Mux beacon is printed with its event's name
                val muxEvent = if (path != "/mux") "" else
                    Regex("\"e\":\"(\\w+)\"").find(request.body.readUtf8())?.let { " " + it.groupValues[1] }.orEmpty()
                timeline += playheadMs to "${request.method} ${request.path}$muxEvent"
                val served = File(file.absoluteFile.parentFile, path.removePrefix("/"))
                return when {
                    path.endsWith("/playbackInfo") -> MockResponse().setResponseCode(status)
                        .addHeader("Content-Type", "application/json").setBody(file.readText().replace("\${server}", url))
                    served.isFile -> MockResponse().addHeader("Content-Type", type(served)).setBody(Buffer().write(served.readBytes()))
                    else -> MockResponse()
                }
            }
        }
        try {
            HostDriver.start(HostDriver.launchIntent())
            NativeEngine.serviceBaseUrl = url
            BaseTracker.ENDPOINT = "$url/kantar/"
            val from = NativeEngine.calls().size
            // the app's comScore calls on the tag, as its core's stand-in receives them
            ComscoreTag.listener = java.util.function.Consumer { timeline += playheadMs to "comScore $it" }
            val overlays = overlayLog()
            setUpAdTech(features(keys.firstOrNull { it.first == "features" }?.let { File(it.second).readText().replace("\${server}", url) }), url)
            val mux = keys.firstOrNull { it.first == "mux" }?.let {
                MuxStats.beaconCollectionUrl = "$url/mux"
                muxConfig(File(it.second).readText())
            }
            val manager = play(ContentMetadata(file.nameWithoutExtension, file.nameWithoutExtension, "", "host"), keys.none { it == ("ui" to "false") }, true, mux)
            val player = manager.player
            val events = player.events.timelineUpdateObservable.take(1).subscribe { update ->
                update.timeline.children.filterIsInstance<AdBreakRange>().forEach {
                    timeline += it.startTimeMs.timeMs to "ad break ${it.adBreakIndex + 1} (${it.type}) of ${it.children.size} ads, ${seconds(it.durationMs.durationMs)}s"
                }
            }
            val ads = player.events.activeRangeChangeObservable.subscribe { event ->
                (event.range as? LinearAdRange)?.takeIf { event.atRangeStart }?.let {
                    timeline += playheadMs to "ad ${it.linearAdIndex + 1} of break ${it.parent.adBreakIndex + 1} started (${seconds(it.durationMs.durationMs)}s long)"
                }
            }
            val playhead = Di.getFromPlayerScope<PlayheadDataProvider>(player.playerId)
            drive(manager, keys.filter { it.first !in listOf("ui", "features", "status", "mux") }) {
                playheadMs = playhead.currentPlayheadData.streamPlayheadMs.timeMs
            }
            events.dispose()
            ads.dispose()
            manager.destroyPlayer()
            HostDriver.waitForEngine()
            return report("playback info: $file", NativeEngine.calls().drop(from), overlays) + "\nad timeline and server requests:\n" +
                timeline.toList().sortedBy { it.first }.joinToString("\n") { "  [${seconds(it.first)}] ${it.second}" }
        } finally {
            ComscoreTag.listener = null
            MuxStats.beaconCollectionUrl = null
            BaseTracker.ENDPOINT = kantarCollector
            server.shutdown()
        }
    }

    /**
     * The Mux config the engine hands the manager, from [json]: a JSON object with [MuxAppConfig]'s names and
     * `muxEnvironmentKey`, `muxPropertyKey`, `muxViewerUserId`; the player data shares the app's player fields,
     * and the player's init time is the engine's call.
     */
    @JvmStatic
    fun muxConfig(json: String): MuxPluginConfig {
        val fields = Json.parseToJsonElement(json).jsonObject
        fun field(name: String) = fields[name]?.jsonPrimitive?.content ?: ""
        val initTime = System.currentTimeMillis()
        return MuxPluginConfig(
            MuxAppConfig(field("appName"), field("appVersion"), field("deviceId"), field("playerName"), field("playerVersion"),
                field("pageType"), initTime, field("subPropertyId"), field("adConfigVariant"), field("siteName")),
            MuxCustomerPlayerData(field("muxEnvironmentKey"), field("muxPropertyKey"), field("muxViewerUserId"), field("pageType"),
                field("subPropertyId"), field("playerName"), field("playerVersion"), initTime, field("adConfigVariant")),
        )
    }

    /** The Kantar collector the reports go to outside the `play bolt=` job. */
    private val kantarCollector = BaseTracker.ENDPOINT

    /** The stream's playhead, as the driver last read it from the player. */
    @Volatile
    private var playheadMs = 0L

    private fun seconds(ms: Long) = String.format(java.util.Locale.ROOT, "%.2f", ms / 1000.0)

    /** The engine's feature flags and configs from [json] (none when null). */
    @JvmStatic
    fun features(json: String?): Features {
        val features = json?.let { Json.parseToJsonElement(it).jsonObject } ?: JsonObject(emptyMap())
        fun flag(name: String) = features[name]?.jsonPrimitive?.boolean ?: false
        fun config(name: String) = features[name]?.let { if (it is JsonPrimitive) it.content else it.toString() } ?: ""
        return Features(
            flag("enableBrightLine"), flag("enableGooglePal"), flag("enableOpenMeasurement"), flag("enableGoogleWhyThisAd"),
            config("kantarConfig"), config("kantarPluginMigrationRolloutConfig"), config("nielsenDcrConfig"),
            config("nielsenDcrPluginMigrationRolloutConfig"), config("gemiusConfig"), config("pauseAdConfig"), config("comscoreConfig"),
            config("comscorePluginMigrationRolloutConfig"), config("ssaiProviderConfig"), config("ssaiBeaconPluginMigrationRolloutConfig"),
            config("instrumentationConfig"),
        )
    }

    /**
     * The engine's call `new AdTechSDKManager(ptr).setup(config, session)` with [features], its Bolt API at
     * [baseUrl]; the SDK is built on the UI thread. Returns the SDK once it is built and its session state has settled.
     */
    @JvmStatic
    fun setUpAdTech(features: Features, baseUrl: String): AdTechSdk {
        val session = SessionMetadataState.Session(
            sessionId = "host-session",
            applicationSessionId = "host-app-session",
            advertisingId = "00000000-0000-0000-0000-000000000001",
            limitAdTracking = false,
        )
        val config = AdTechConfig(
            siteId = "dplus_us",
            productName = "host",
            productCode = "host",
            productVersion = "1.0.0",
            appBundle = "com.ralranex.beam",
            videoPlayerConfig = DefaultAdTechSdkConfig.VideoPlayer(hlsVersion = null, playerName = "host player", playerVersion = "1.0.0"),
            freeWheelConfig = DefaultAdTechSdkConfig.Freewheel(),
            ssaiBeaconingConfig = DefaultAdTechSdkConfig.SsaiBeaconing(
                enableClientSideBeaconingForVod = true,
                enableClientSideBeaconingForLive = true,
            ),
            session = session,
            userAgent = "host",
            deviceCode = "androidtv",
            features = features,
        )
        AdTechSDKManager.adTechSdk = null
        AdTechSDKManager(ADTECH_POINTER).setup(config, AdTechSDKManager.SessionParams(baseUrl, "token", "host", "", "", "", "", ""))
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            AdTechSDKManager.getCurrentAdTechSdk()?.let { sdk ->
                // As on a device, the SDK's session state settles before a player is built: its plugin creators,
                // built once, start the session flow, whose first mapping runs on the main thread.
                sdk.playerPluginCreators
                ShadowLooper.idleMainLooper()
                return sdk
            }
            Thread.sleep(20)
        }
        error("the ad-tech SDK was not set up")
    }

    /**
     * The engine's calls: `new PlayerSDKPlayerManager(ptr)`, `setup(...)`, `buildPlayerAndLoad(content)`;
     * returns once the manager has built its player.
     */
    @JvmStatic
    fun play(url: String, buildWithUI: Boolean): PlayerSDKPlayerManager =
        play(ContentMetadata(url, File(url).name, "", "host"), buildWithUI, false)

    /**
     * As [play], for [content]; with [isBoltResolver] the Bolt resolver resolves it and the ad-tech SDK is on. A
     * [mux] config is handed to the manager before the load (Mux, MediaMelon and the progress reporter).
     */
    @JvmStatic
    @JvmOverloads
    fun play(content: ContentMetadata, buildWithUI: Boolean, isBoltResolver: Boolean, mux: MuxPluginConfig? = null): PlayerSDKPlayerManager {
        val manager = setUp(POINTER, buildWithUI, mapOf(
            INSTRUMENTATION to """{"instrumentation_enabled":true,"instrumentation_service_url":"${NativeEngine.serviceBaseUrl}","max_instrumentation_depth":3,
                "sink_batch_timeout_ms":500,"sink_max_reports_per_batch":20,"enabled_sinks":["ISDK"]}""",
            ISDK_EVENTS to "true"), isBoltResolver)
        // The engine calls the manager's private setMuxPluginConfig over JNI.
        mux?.let { HostDriver.engineCall(manager, "setMuxPluginConfig", it) }
        manager.buildPlayerAndLoad(content, emptyList(), true, false)
        awaitPlayer(manager)
        return manager
    }

    /**
     * The engine's `new PlayerSDKPlayerManager(pointer)` and `setup(...)`; each of [featureConfigs]' values
     * is given as the engine gives it, under a rule that holds for every device model. With [isBoltResolver]
     * the Bolt API is the engine's service base URL, and the ad-tech SDK and the watermark are on.
     */
    @JvmStatic
    @JvmOverloads
    fun setUp(pointer: Long, buildWithUI: Boolean, featureConfigs: Map<String, String>, isBoltResolver: Boolean = false): PlayerSDKPlayerManager {
        // Android creates the manifest's providers when the process starts; Robolectric leaves that to the driver.
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val manager = PlayerSDKPlayerManager(pointer)
        manager.setup(
            buildWithUI, isBoltResolver,
            PlayerSDKPlayerManager.HeadWaiterParams("com.ralranex.beam", NativeEngine.serviceBaseUrl, "token", "host", "", "", "", "", "host-app-session"),
            HashMap(featureConfigs.mapValues { """{"device_models_rule":{"device_models":[],"model_list_type":"EXCLUSIVE"},"value":${it.value}}""" }),
            "{}", "androidtv", "host", "1.0.0", "", "", true, isBoltResolver, isBoltResolver, 0f,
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
    @JvmOverloads
    fun drive(manager: PlayerSDKPlayerManager, actions: List<Pair<String, String>>, tick: () -> Unit = {}) {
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
        // The clock follows the wall clock, as on a device: RxJava times the player's progress ticks (every
        // 250 ms, on the main thread) by the wall clock, while its media runs by the clock.
        val wallStart = System.nanoTime()
        var clockMs = 0L
        while (clockMs < 30_000) {
            if (NativeEngine.calls().any { it.startsWith("onPlaybackComplete") || it.startsWith("onError") }) break
            val step = ((System.nanoTime() - wallStart) / 1_000_000 - clockMs).coerceIn(50L, 200L)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            clockMs += step
            tick()
            Thread.sleep(maxOf(10L, clockMs - (System.nanoTime() - wallStart) / 1_000_000))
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
                exchange.responseHeaders.add("Content-Type", type(file))
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        start()
    }

    private fun type(file: File) = when (file.extension) {
        "wav" -> "audio/wav"; "mp4", "m4s" -> "video/mp4"; "m3u8" -> "application/vnd.apple.mpegurl"
        "mpd" -> "application/dash+xml"; "ts" -> "video/mp2t"; "png" -> "image/png"; "jpg" -> "image/jpeg"
        else -> "application/octet-stream"
    }
}
