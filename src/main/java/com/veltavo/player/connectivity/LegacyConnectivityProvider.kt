/*
 * Answers the same connectivity questions as the capabilities-based provider, but from the
 * deprecated NetworkInfo of the active network, which carries a single type. Every query starts
 * from getConnectedActiveNetworkInfo, which yields null unless a manager exists and its active
 * network reports connected, and null always reads as offline. Callbacks are registered against a
 * fixed request rather than the default network.
 */
package com.veltavo.player.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import com.veltavo.player.common.playbackinfo.capabilities.NetworkTransportType
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import com.veltavo.player.utils.log.PLogger

@SuppressLint("MissingPermission")
internal class LegacyConnectivityProvider(
    private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : ConnectivityProvider {

    /**
     * Built lazily on first registration; a request with several transport types matches a network
     * having any one of them, so Bluetooth, cellular, Wi-Fi and Ethernet networks reach the
     * callback.
     */
    private val networkRequest: NetworkRequest by lazy {
        NetworkRequest.Builder().apply {
            addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        }.build()
    }

    private fun registerConnectionChangeListener(networkCallback: ConnectivityManager.NetworkCallback) {
        // Exceptions from registration are logged and swallowed, so the caller continues without
        // network updates.
        try {
            connectivityManagerWrapper.connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
        } catch (e: Exception) {
            // Registration of the callback may throw; failing silently.
            PLogger.e(LegacyConnectivityProvider::class.java.simpleName, e, "Failing silently for ${e.message}")
        }
    }

    @Suppress("DEPRECATION")
    private fun getConnectedActiveNetworkInfo(): NetworkInfo? {
        val connectivityManager = connectivityManagerWrapper.connectivityManager
        val connectedActiveNetwork: NetworkInfo? = connectivityManager?.activeNetworkInfo
        // An active network that exists but is not connected, for example one still connecting, is
        // treated the same as no network.
        return if (connectedActiveNetwork != null && connectedActiveNetwork.isConnected) {
            connectedActiveNetwork
        } else {
            null
        }
    }

    override fun isConnected(): Boolean =
        getConnectedActiveNetworkInfo()?.let { true } ?: false

    @Suppress("DEPRECATION")
    override fun isMobileDataConnected(): Boolean =
        getConnectedActiveNetworkInfo()?.let { it.type == ConnectivityManager.TYPE_MOBILE } ?: false

    @Suppress("DEPRECATION")
    override fun isWiFiConnected(): Boolean =
        getConnectedActiveNetworkInfo()?.let { it.type == ConnectivityManager.TYPE_WIFI } ?: false

    @Suppress("DEPRECATION")
    override fun networkStatus(): NetworkTransportType =
        if (isConnected()) {
            // Checks run in sequence and a later match overwrites an earlier one, each reading the
            // active network again; a connected type outside these four, for example a VPN, leaves
            // UNKNOWN.
            var type = NetworkTransportType.UNKNOWN
            if (isWiFiConnected()) type = NetworkTransportType.WIFI
            if (isMobileDataConnected()) type = NetworkTransportType.CELLULAR
            if (getConnectedActiveNetworkInfo()?.type == ConnectivityManager.TYPE_ETHERNET) {
                type = NetworkTransportType.ETHERNET
            }
            if (getConnectedActiveNetworkInfo()?.type == ConnectivityManager.TYPE_BLUETOOTH) {
                type = NetworkTransportType.BLUETOOTH
            }
            type
        } else {
            NetworkTransportType.OFFLINE
        }

    override fun setCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        registerConnectionChangeListener(networkCallback)
    }

    override fun unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        connectivityManagerWrapper.connectivityManager?.unregisterNetworkCallback(networkCallback)
    }
}
