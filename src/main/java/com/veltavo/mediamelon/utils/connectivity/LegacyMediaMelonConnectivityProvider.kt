/*
 * Answers the same connectivity questions through the deprecated NetworkInfo API. Each check reads
 * the active network's info from the wrapper's manager and compares its type only when that
 * network reports connected. A missing manager, no active network or a disconnected one all yield
 * false.
 */
package com.veltavo.mediamelon.utils.connectivity

import android.net.ConnectivityManager

@Suppress("DEPRECATION")
internal class LegacyMediaMelonConnectivityProvider(
    private val connectivityManagerWrapper: MediaMelonConnectivityManagerWrapper
) : MediaMelonConnectivityProvider {

    private fun getConnectedActiveNetworkInfo() = connectivityManagerWrapper.connectivityManager
        ?.activeNetworkInfo?.takeIf { it.isConnected }

    override fun isMobileDataConnected(): Boolean {
        return getConnectedActiveNetworkInfo()?.run { type == ConnectivityManager.TYPE_MOBILE }
            ?: false
    }

    override fun isWiFiConnected(): Boolean {
        return getConnectedActiveNetworkInfo()?.run { type == ConnectivityManager.TYPE_WIFI }
            ?: false
    }

    override fun release() {
        connectivityManagerWrapper.release()
    }
}
