// Stand-in for the Mux Core SDK's view tracker (vendor SDK, served by no registry), written from the
// calls the player's Mux tracker makes. Attached to the tracker's event dispatcher, it turns each view
// event into a beacon (the event, the player's state read through IPlayerListener, the app's customer
// data), keeps the beacons and posts them as one JSON batch through the host's network API: every
// flushIntervalMs, and at once when a view ends, playback completes or a fatal error comes.
package com.mux.stats.sdk.muxstats

import java.util.Hashtable
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import vm.EventSender
import wm.IEventListener
import wm.MuxEvent
import ym.CompositionLoader
import ym.PlaybackCompleteEvent
import ym.TimeUpdateEvent
import ym.ViewEndEvent
import ym.ViewInitEvent
import zm.QueryData
import zm.TvContractHelper
import zm.l_2

open class MuxStats(
    private val listener: IPlayerListener,
    private val playerName: String,
    private var customerData: TvContractHelper,
    @Suppress("unused") private val customOptions: EventSender,
) : IEventListener {

    companion object {
        private const val TAG = "MuxStats"
        private var device: IDevice? = null
        private var network: b_2? = null

        /** Setting: the collector domain handed to the network API with the environment key. */
        @JvmStatic
        var beaconDomain: String = ".collector.invalid"

        /** Setting: how often the kept beacons are posted, in milliseconds. */
        @JvmStatic
        var flushIntervalMs: Long = 10_000L

        @JvmStatic
        fun setHostDevice(hostDevice: IDevice?) {
            device = hostDevice
        }

        @JvmStatic
        fun setHostNetworkApi(networkApi: b_2?) {
            network = networkApi
        }
    }

    private val pending = ArrayList<JSONObject>()
    private var viewId = UUID.randomUUID().toString()
    private var viewSequence = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var logcat = false
    private var verbose = false
    private val flusher = Executors.newSingleThreadScheduledExecutor { Thread(it, TAG).apply { isDaemon = true } }

    init {
        flusher.scheduleWithFixedDelay({ flush() }, flushIntervalMs, flushIntervalMs, TimeUnit.MILLISECONDS)
    }

    /** The player's state now, as the tracker reports it. */
    open fun getPlayerData(): l_2 = l_2().apply {
        put("player_name", playerName)
        put("player_playhead_time", listener.getCurrentPosition().toString())
        put("player_is_paused", listener.isPaused().toString())
        put("player_is_buffering", listener.isBuffering().toString())
        put("player_width", listener.getPlayerViewWidth().toString())
        put("player_height", listener.getPlayerViewHeight().toString())
        put("source_width", listener.getSourceWidth().toString())
        put("source_height", listener.getSourceHeight().toString())
        put("source_bitrate", listener.getSourceAdvertisedBitrate().toString())
        put("source_framerate", listener.getSourceAdvertisedFramerate().toString())
        put("source_codec", listener.getSourceCodec())
        put("source_duration", listener.getSourceDuration().toString())
        put("source_mime_type", listener.getMimeType())
    }

    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    @Synchronized
    fun setCustomerData(data: TvContractHelper) {
        customerData = data
    }

    fun allowLogcatOutput(enable: Boolean, verbose: Boolean) {
        logcat = enable
        this.verbose = enable && verbose
    }

    override fun handle(event: MuxEvent) {
        // Time updates only move the playhead, which every beacon reads anyway.
        if (event is TimeUpdateEvent) return
        val beacon = synchronized(this) {
            if (event is ViewInitEvent) {
                viewId = UUID.randomUUID().toString()
                viewSequence = 0
            }
            JSONObject().apply {
                put("e", event.type)
                put("view_id", viewId)
                put("view_sequence", ++viewSequence)
                put("ts", System.currentTimeMillis())
                putAll(event.playerData ?: getPlayerData())
                putAll(customerData.metadata)
                putAll(customerData.videoData)
                putAll(customerData.viewData)
                putAll(customerData.customData)
                event.details?.let { putAll(it) }
            }.also { pending.add(it) }
        }
        log(if (verbose) "${event.type}: $beacon" else event.type)
        val fatal = event is CompositionLoader && event.severity() == CompositionLoader.Severity.ErrorSeverityFatal
        if (event is ViewEndEvent || event is PlaybackCompleteEvent || fatal) flush()
    }

    /** Posts the kept beacons; a batch that could not be delivered is kept for the next one. */
    fun flush() {
        val api = network ?: return
        val (batch, key) = synchronized(this) {
            if (pending.isEmpty()) return
            ArrayList(pending).also { pending.clear() } to customerData.metadata["ake"]
        }
        val body = JSONObject().put("metadata", deviceData()).put("events", JSONArray(batch))
        val headers = Hashtable<String, String>().apply { put("X-Beacon-Count", batch.size.toString()) }
        api.postWithCompletion(beaconDomain, key, body.toString(), headers, object : b_2.b_3 {
            override fun b(result: Boolean) {
                log("posted ${batch.size} beacons: $result")
                if (!result) synchronized(this@MuxStats) { pending.addAll(0, batch) }
            }
        })
    }

    fun release() {
        flusher.shutdownNow()
    }

    private fun deviceData() = JSONObject().apply {
        put("screen_width", screenWidth)
        put("screen_height", screenHeight)
        device?.let {
            put("device_model", it.getModelName())
            put("device_manufacturer", it.getManufacturer())
            put("device_architecture", it.getHardwareArchitecture())
            put("device_id", it.getDeviceId())
            put("os_family", it.getOSFamily())
            put("os_version", it.getOSVersion())
            put("app_name", it.getAppName())
            put("app_version", it.getAppVersion())
            put("player_software", it.getPlayerSoftware())
            put("player_software_version", it.getPlayerVersion())
            put("plugin_name", it.getPluginName())
            put("plugin_version", it.getPluginVersion())
            put("network_connection_type", it.getNetworkConnectionType())
            put("device_uptime", it.getElapsedRealtime())
        }
    }

    private fun JSONObject.putAll(data: QueryData) = data.entries().forEach { (key, value) -> put(key, value) }

    private fun log(message: String) {
        if (logcat) device?.outputLog(LogPriority.DEBUG, TAG, message)
    }
}
