// Stand-in for the Mux Core SDK's host interfaces (vendor SDK, served by no registry), written from
// what the player's Mux tracker implements: the device it describes, the player it reports and the
// network API that posts the beacons.
package com.mux.stats.sdk.muxstats

import java.util.Hashtable

enum class LogPriority { VERBOSE, DEBUG, INFO, WARNING, ERROR }

/** The device and app the beacons come from. */
interface IDevice {
    fun getModelName(): String
    fun getPlayerSoftware(): String
    fun getPlayerVersion(): String
    fun getDeviceName(): String?
    fun getDeviceCategory(): String?
    fun getAppName(): String
    fun getAppVersion(): String
    fun getDeviceId(): String
    fun getPluginVersion(): String
    fun getPluginName(): String
    fun getElapsedRealtime(): Long
    fun getHardwareArchitecture(): String
    fun getManufacturer(): String
    fun getOSFamily(): String
    fun getOSVersion(): String
    fun getNetworkConnectionType(): String
    fun outputLog(level: LogPriority?, tag: String?, msg: String?)
}

/** The player's state, read for every beacon. -1 or null means not known. */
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
    fun isPaused(): Boolean
    fun isBuffering(): Boolean
    fun getPlayerManifestNewestTime(): Long?
    fun getPlayerProgramTime(): Long?
    fun getVideoHoldback(): Long
    fun getVideoPartHoldback(): Long
    fun getVideoPartTargetDuration(): Long
    fun getVideoTargetDuration(): Long
}

/** The host's network API: posts one batch of beacons for an environment key. */
interface b_2 {
    fun postWithCompletion(domain: String?, key: String?, body: String, hash: Hashtable<String, String>?, callback: b_3?)

    /** Told whether the batch was delivered. */
    interface b_3 {
        fun b(result: Boolean)
    }
}
