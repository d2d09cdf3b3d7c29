/*
 * Reports Wi-Fi or mobile from the type of the active NetworkInfo, counting it only while that
 * network is connected.
 */
package com.veltavo.mux.utils.connectivity

import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Legacy implementation of [MuxConnectivityProvider] by checking corresponding network states from directly obtained
 * NetInfo from Connectivity Manager.
 */
class LegacyMuxConnectivityProvider(
        private val connectivityManagerWrapper: MuxConnectivityManagerWrapper
) : MuxConnectivityProvider {

    /**
     * A missing manager, no active network or a network that is not yet connected all give null
     * here, which matches no type, so both checks return false.
     */
    override fun isWiFiConnected(): Boolean =
            getConnectedActiveNetworkInfo()?.type == ConnectivityManager.TYPE_WIFI

    override fun isMobileDataConnected(): Boolean =
            getConnectedActiveNetworkInfo()?.type == ConnectivityManager.TYPE_MOBILE

    override fun release() = connectivityManagerWrapper.release()

    private fun getConnectedActiveNetworkInfo(): NetworkInfo? =
            connectivityManagerWrapper.connectivityManager?.activeNetworkInfo?.takeIf(NetworkInfo::isConnected)
}
