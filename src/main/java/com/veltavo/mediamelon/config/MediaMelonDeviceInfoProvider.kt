/*
 * Supplies device, OS, base player and network details as strings for MediaMelon reporting. Each
 * call reads its values afresh from build info, Android build constants, a feature flag and the
 * injected connectivity provider, and nothing is cached between calls.
 */
package com.veltavo.mediamelon.config

import android.os.Build
import com.veltavo.mediamelon.utils.connectivity.MediaMelonConnectivityProvider
import com.veltavo.player.common.BuildConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.BuildInfo

class MediaMelonDeviceInfoProvider(private val connectivityProvider: MediaMelonConnectivityProvider) {

    fun getDeviceBrand(): String = BuildInfo.manufacturer()
    /**
     * When the verbose model reporting flag is on, the model name is extended with chip details by
     * getExtendedModelName.
     */
    fun getDeviceModelName(): String = if (FeatureConfigProvider.isMuxVerboseModelReportingEnabled) {
        getExtendedModelName()
    } else {
        BuildInfo.model()
    }

    fun getBasePlayerSoftware(): String = EXO_SOFTWARE

    fun getBasePlayerSoftwareVersion(): String? = BuildConfig.EXO_PLAYER_VERSION

    fun getOSName(): String? = OS_FAMILY

    /**
     * For example, release 14 on SDK 34 gives "14 (34)".
     */
    fun getOSVersion(): String = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"

    fun getNetworkConnectionType(): String {
        // Mobile data is checked first, so a device that reports both mobile data and WiFi is
        // labelled cellular.
        return if (this.connectivityProvider.isMobileDataConnected()) {
            CONNECTION_TYPE_CELLULAR
        } else {
            if (this.connectivityProvider.isWiFiConnected()) {
                CONNECTION_TYPE_WIFI
            } else {
                CONNECTION_TYPE_OTHER
            }
        }
    }

    private fun getExtendedModelName(): String {
        // Uses the SoC model when one is known, and otherwise hardware and board, collapsed to one
        // bracket when they match. For example, hardware and board both "abc" give "Model [abc]".
        val socModel = BuildInfo.socModelOrNull()?.let { "[$it]" } ?: run {
            val hardware = BuildInfo.hardware()
            val board = BuildInfo.board()
            if (hardware != board) {
                "[$hardware][$board]"
            } else {
                "[$hardware]"
            }
        }

        return "${BuildInfo.model()} $socModel"
    }

    companion object {
        private const val CONNECTION_TYPE_CELLULAR = "cellular"
        private const val CONNECTION_TYPE_WIFI = "wifi"
        private const val CONNECTION_TYPE_OTHER = "other"
        private const val EXO_SOFTWARE = "Media3_ExoPlayer"
        private const val OS_FAMILY = "Android"
        internal val MEDIA_MELON_PLUGIN_NAME: String = "android-mediamelon"
        const val MEDIA_MELON_PLUGIN_VERSION = "2.13.4-alpha.1929"
    }
}
