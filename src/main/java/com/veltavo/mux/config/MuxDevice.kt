/*
 * Implements the Mux IDevice interface, answering the SDK's device, app, player and network
 * queries from Android build data, the injected MuxAppConfig and MuxConnectivityProvider. A
 * feature flag decides whether the model name carries extra SoC or hardware detail. The SDK's log
 * output is routed into MuxLogger at the matching level. Companion constants fix the OS family,
 * player software and plugin name and version reported to the SDK.
 */
package com.veltavo.mux.config

import android.os.Build
import android.os.SystemClock
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.utils.connectivity.MuxConnectivityProvider
import com.veltavo.player.common.BuildConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.BuildInfo
import com.mux.stats.sdk.muxstats.IDevice
import com.mux.stats.sdk.muxstats.LogPriority

class MuxDevice(
    private val muxAppConfig: MuxAppConfig,
    private val connectivityProvider: MuxConnectivityProvider
) : IDevice {

    /**
     * SocModel concatenate to an existing previous system model
     * to be added between square brackets.
     */
    override fun getModelName(): String {
        // The flag is read on every call, so a change in FeatureConfigProvider shows up in the
        // next report without rebuilding this object.
        if (FeatureConfigProvider.isMuxVerboseModelReportingEnabled) {
            return extendedModelName
        }
        return BuildInfo.model()
    }

    private val extendedModelName: String
        get() {
            // The SoC model is preferred when present; otherwise hardware and board are used,
            // collapsing to one bracket when they match, so hardware "h" with board "h" gives
            // "[h]" and board "b" gives "[h][b]".
            val socModel =
                BuildInfo.socModelOrNull()
                    ?.let { parameter -> "[$parameter]" }
                    ?: run {
                        val hardware = BuildInfo.hardware()
                        val board = BuildInfo.board()

                        when (hardware) {
                            board -> "[$board]"
                            else -> "[$hardware][$board]"
                        }
                    }
            val modelInfo = BuildInfo.model()
            // The bracketed suffix follows the plain model after a space, for example model "M"
            // with SoC "s" gives "M [s]".
            return "$modelInfo ${socModel}"
        }

    override fun getPlayerSoftware(): String = EXO_SOFTWARE

    override fun getPlayerVersion(): String = BuildConfig.EXO_PLAYER_VERSION
    /**
     * Device name and category are left null here, and the deprecated getters below return null as
     * well.
     */
    override fun getDeviceName(): String? = null
    override fun getDeviceCategory(): String? = null
    override fun getAppName(): String = muxAppConfig.appName
    override fun getAppVersion(): String = muxAppConfig.appVersion
    override fun getDeviceId(): String = muxAppConfig.deviceId
    override fun getPluginVersion(): String = MUX_PLUGIN_VERSION
    override fun getPluginName(): String = MUX_PLUGIN_NAME
    /**
     * Uses the monotonic clock since boot, which keeps counting during sleep and is not affected
     * by wall clock changes.
     */
    override fun getElapsedRealtime(): Long = SystemClock.elapsedRealtime()


    override fun getHardwareArchitecture(): String = BuildInfo.hardware()
    override fun getManufacturer(): String = BuildInfo.manufacturer()
    override fun getOSFamily() = OS_FAMILY
    /**
     * Combines the release string with the API level, so release "14" on API 34 gives "14 (34)".
     */
    override fun getOSVersion(): String = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"

    override fun getNetworkConnectionType(): String {
        // Mobile data is checked first, so if both mobile and Wi-Fi report connected the type is
        // "cellular"; neither connected gives "other".
        return when {
            connectivityProvider.isMobileDataConnected() -> CONNECTION_TYPE_CELLULAR
            connectivityProvider.isWiFiConnected() -> CONNECTION_TYPE_WIFI
            else -> CONNECTION_TYPE_OTHER
        }
    }


    /**
     * These deprecated getters delegate to the IDevice getters or return null, so both paths
     * report the same values.
     */
    @Deprecated("Use muxOSFamily and getOSFamily instead.")
    public fun getMuxOSFamily(): String {
        return getOSFamily()
    }

    @Deprecated("Use muxOSVersion and getOSVersion instead.")
    public fun getMuxOSVersion(): String {
        return getOSVersion()
    }

    @Deprecated("Use muxManufacturer and getManufacturer instead.")
    public fun getMuxManufacturer(): String {
        return getManufacturer()
    }

    @Deprecated("Use modelName and getModelName() instead.")
    public fun getMuxModelName(): String {
        return getModelName()
    }

    @Deprecated("Use muxDeviceCategory and getDeviceCategory instead.")
    public fun getMuxDeviceCategory(): String? {
        return null
    }

    @Deprecated("Use muxDeviceName and getDeviceName() instead.")
    public fun getMuxDeviceName(): String? {
        return null
    }

    /**
     * Two-argument form logs at INFO and then goes through the four-argument path with no
     * throwable.
     */
    fun outputLog(tag: String?, msg: String?) {
        MuxLogger.i("[$tag] - $msg")
        outputLog(LogPriority.INFO, tag, msg, null)
    }

    override fun outputLog(level: LogPriority?, tag: String?, msg: String?) {
        outputLog(level, tag, msg, null)
    }

    /**
     * Each known LogPriority picks the matching MuxLogger level, while a null level falls back to
     * debug; the message is prefixed with the bracketed tag.
     */
    fun outputLog(level: LogPriority?, tag: String?, msg: String?, throwable: Throwable?) {
        when (level) {
            LogPriority.DEBUG -> MuxLogger.d("[$tag] - $msg", throwable)
            LogPriority.VERBOSE -> MuxLogger.v("[$tag] - $msg", throwable)
            LogPriority.INFO -> MuxLogger.i("[$tag] - $msg", throwable)
            LogPriority.WARNING -> MuxLogger.w("[$tag] - $msg", throwable)
            LogPriority.ERROR -> MuxLogger.e("[$tag] - $msg", throwable)
            else -> MuxLogger.d("[$tag] - $msg", throwable)
        }
    }


    companion object {
        private const val OS_FAMILY = "Android"
        private const val EXO_SOFTWARE = "Media3_ExoPlayer"
        /**
         * Plugin name and version are internal, so other code in this module can read the same
         * values the SDK receives.
         */
        internal val MUX_PLUGIN_NAME = "android-mux"
        private const val CONNECTION_TYPE_CELLULAR = "cellular"
        private const val CONNECTION_TYPE_WIFI = "wifi"
        private const val CONNECTION_TYPE_OTHER = "other"
        internal const val MUX_PLUGIN_VERSION = "4.9.6-alpha.1929"
    }
}
