// Stand-in for the Mux Core SDK (com.mux.stats.sdk.muxstats; video-analytics vendor SDK, not served):
// the view that turns each dispatched playback event into a beacon (event name, sequence number, view
// id, the player's own fields, the customer's data, the host device's fields, and the request or error
// fields of the event) and sends it through the host network API to the collector. The collector URL
// is a setting ([MuxStats.beaconCollectionUrl]); by default it is the environment's own collector.
package com.mux.stats.sdk.muxstats

import java.net.URL
import java.util.Hashtable
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import wm.IEventListener
import wm.MuxEvent
import ym.BandwidthEvent
import ym.CompositionLoader
import ym.ViewInitEvent
import zm.QueryData
import zm.TvContractHelper
import zm.l_2

enum class LogPriority { VERBOSE, DEBUG, INFO, WARNING, ERROR }

/** What the core reads from the player for each beacon. */
interface IPlayerListener {
    fun getCurrentPosition(): Long
    fun getMimeType(): String
    fun getSourceWidth(): Int
    fun getSourceHeight(): Int
    fun getSourceAdvertisedBitrate(): Int
    fun getSourceAdvertisedFramerate(): Float
    fun getSourceCodec(): String
    fun getSourceDuration(): Long
    fun getPlayerViewWidth(): Int
    fun getPlayerViewHeight(): Int
    fun getPlayerProgramTime(): Long?
    fun getPlayerManifestNewestTime(): Long?
    fun getVideoHoldback(): Long
    fun getVideoPartHoldback(): Long
    fun getVideoPartTargetDuration(): Long
    fun getVideoTargetDuration(): Long
    fun isPaused(): Boolean
    fun isBuffering(): Boolean
}

/** What the core reads from the host device. */
interface IDevice {
    fun getHardwareArchitecture(): String
    fun getOSFamily(): String
    fun getOSVersion(): String
    fun getManufacturer(): String
    fun getModelName(): String
    fun getPlayerVersion(): String
    fun getPlayerSoftware(): String
    fun getDeviceId(): String
    fun getAppName(): String
    fun getAppVersion(): String
    fun getPluginName(): String
    fun getPluginVersion(): String
    fun getDeviceName(): String?
    fun getDeviceCategory(): String?
    fun getNetworkConnectionType(): String
    fun getElapsedRealtime(): Long
    fun outputLog(level: LogPriority?, tag: String?, msg: String?)
}

/** The host's network API the core sends its beacons through. */
interface b_2 {
    fun get(url: URL)
    fun post(url: URL, body: JSONObject, headers: Hashtable<String, String>?)
    fun postWithCompletion(domain: String?, key: String?, body: String, hash: Hashtable<String, String>?, callback: b_3?)

    /** Told whether a beacon batch was delivered. */
    interface b_3 {
        fun onComplete(result: Boolean)
    }
}

open class MuxStats(
    private val listener: IPlayerListener,
    private val playerName: String,
    private var customerData: TvContractHelper,
    @Suppress("unused") private val customOptions: vm.EventSender,
) : IEventListener {
    private var viewId = UUID.randomUUID().toString()
    private var sequence = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var released = false
    private var logBeacons = false

    open fun getPlayerData(): l_2 = l_2().apply {
        put("pnm", playerName)
        put("pphti", listener.getCurrentPosition().toString())
        put("pis", listener.isPaused().toString())
        put("pwd", listener.getPlayerViewWidth().toString())
        put("pht", listener.getPlayerViewHeight().toString())
        put("sw", screenWidth.toString())
        put("sh", screenHeight.toString())
        put("vsomity", listener.getMimeType())
        put("vsowd", listener.getSourceWidth().toString())
        put("vsoht", listener.getSourceHeight().toString())
        put("vsodu", listener.getSourceDuration().toString())
        put("vsocd", listener.getSourceCodec())
        put("vsobi", listener.getSourceAdvertisedBitrate().toString())
    }

    fun setCustomerData(data: TvContractHelper) { customerData = data }

    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    fun release() { released = true }

    /** With logging on, each beacon is also written to the host device's log. */
    fun allowLogcatOutput(enabled: Boolean, verbose: Boolean) {
        logBeacons = enabled
    }

    override fun handle(event: MuxEvent) {
        if (released) return
        if (event is ViewInitEvent) {
            viewId = UUID.randomUUID().toString()
            sequence = 0
        }
        val beacon = JSONObject()
        fun add(data: QueryData?) = data?.values?.forEach { (key, value) -> beacon.put(key, value) }
        add(getPlayerData())
        add(customerData.playerData)
        add(customerData.videoData)
        add(customerData.viewData)
        add(customerData.customData)
        add(customerData.metadata)
        if (event is BandwidthEvent) add(event.data)
        if (event is CompositionLoader) add(event.metadata)
        device?.let { device ->
            beacon.put("dvos", device.getOSFamily()).put("dvosve", device.getOSVersion())
                .put("dvmnm", device.getModelName()).put("dvmn", device.getManufacturer())
                .put("dvid", device.getDeviceId()).put("fnm", device.getAppName()).put("fve", device.getAppVersion())
                .put("mfpnm", device.getPluginName()).put("mfpve", device.getPluginVersion())
                .put("dvcntp", device.getNetworkConnectionType())
        }
        beacon.put("e", event.type).put("psqno", ++sequence).put("xid", viewId).put("uti", System.currentTimeMillis())
        val envKey = customerData.playerData["ake"]
        val body = JSONObject().put("events", JSONArray().put(beacon))
        val headers = Hashtable(mapOf("x-litix-envkey" to envKey.orEmpty()))
        if (logBeacons) device?.outputLog(LogPriority.DEBUG, "MuxStats", body.toString())
        val collector = beaconCollectionUrl
        if (collector != null) {
            network?.post(URL(collector), body, headers)
        } else {
            network?.postWithCompletion(BEACON_DOMAIN, envKey, body.toString(), headers, null)
        }
    }

    companion object {
        private var device: IDevice? = null
        private var network: b_2? = null
        private const val BEACON_DOMAIN = ".litix.io"

        /** Where beacons are posted; null means the environment's collector. */
        @JvmStatic
        var beaconCollectionUrl: String? = null

        @JvmStatic
        fun setHostDevice(host: IDevice?) { device = host }

        @JvmStatic
        fun setHostNetworkApi(api: b_2?) { network = api }
    }
}
