/*
 * Reports whether the device is online and over which transport, by reading NetworkCapabilities
 * from the ConnectivityManager held by the wrapper, and registers callbacks that follow the
 * default network. Every query goes through getActiveNetworksCapabilities, which yields the active
 * network's capabilities or, when that network is a VPN, those of all non-VPN networks, so the
 * answer reflects the underlying transport. Nothing is cached: each public call asks the manager
 * again, and networkStatus builds on isConnected, isWiFiConnected and isMobileDataConnected. With
 * no manager in the wrapper, queries report not connected or OFFLINE and registration does
 * nothing.
 */
package com.veltavo.player.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.NetworkTransportType
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import com.veltavo.player.utils.log.PLogger

@SuppressLint("MissingPermission")
internal class DefaultConnectivityProvider(
    private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : ConnectivityProvider {

    /**
     * The callback follows whichever network the system treats as default; any exception from
     * registration is logged and swallowed, leaving the caller without updates.
     */
    override fun setCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        try {
            connectivityManagerWrapper.connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } catch (e: Exception) {
            // Registration of the callback may throw; failing silently.
            PLogger.e(DefaultConnectivityProvider::class.java.simpleName, e, "Failing silently for ${e.message}")
        }
    }

    override fun unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        connectivityManagerWrapper.connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    override fun isConnected(): Boolean {
        var isNetworkConnected = false
        // Walks every entry without stopping early so each network's state is logged; one entry
        // with both INTERNET and VALIDATED is enough, and an empty list gives false.
        getActiveNetworksCapabilities().forEach { capabilities ->
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                isNetworkConnected = true
                PLogger.d("Network CONNECTED $capabilities")
            } else {
                PLogger.d("Network NOT CONNECTED $capabilities")
            }
        }
        PLogger.d("Network isAnyNetworkConnected $isNetworkConnected")
        return isNetworkConnected
    }

    override fun isMobileDataConnected(): Boolean =
        (isMobileAvailable() && !isWiFiAvailable()).apply { PLogger.d("Mobile data is connected: $this") }

    override fun isWiFiConnected(): Boolean =
        isWiFiAvailable().apply { PLogger.d("WiFi is connected: $this") }

    /**
     * Branches are tried in order and the first match wins, so Wi-Fi outranks cellular when both
     * are listed, and each branch queries the manager again. Example: a VPN active over Wi-Fi
     * while cellular is also up yields WIFI.
     */
    override fun networkStatus(): NetworkTransportType = when {
        !isConnected() -> NetworkTransportType.OFFLINE
        isWiFiConnected() -> NetworkTransportType.WIFI
        isMobileDataConnected() -> NetworkTransportType.CELLULAR
        getActiveNetworksCapabilities().any { capabilities ->
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } -> NetworkTransportType.ETHERNET
        getActiveNetworksCapabilities().any {
            it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } -> NetworkTransportType.BLUETOOTH
        getActiveNetworksCapabilities().any {
            it.hasTransport(NetworkCapabilities.TRANSPORT_USB)
        } -> NetworkTransportType.USB
        else -> NetworkTransportType.UNKNOWN
    }

    /**
     * This function returns a [List] of [NetworkCapabilities] objects for active networks.
     * If the active network is a VPN then the capabilities returned will be for every network except VPN.
     */
    private fun getActiveNetworksCapabilities(): List<NetworkCapabilities> {
        val capabilities = mutableListOf<NetworkCapabilities>()
        connectivityManagerWrapper.connectivityManager?.let { connectivityManager ->
            val network = connectivityManager.activeNetwork
            // A null result, such as when there is no active network, returns an empty list from
            // the whole function, not just from the let block.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return emptyList()
            if (networkCapabilities.isVpn()) {
                capabilities.addAll(allNetworksCapabilitiesExceptVpn(connectivityManager))
            } else {
                capabilities.add(networkCapabilities)
            }
        }
        return capabilities
    }

    private fun allNetworksCapabilitiesExceptVpn(
        connectivityManager: ConnectivityManager
    ): List<NetworkCapabilities> {
        // Networks whose capabilities come back null are dropped by the filter; capabilities are
        // fetched a second time for mapping, and mapNotNull discards any that turn null in
        // between.
        return connectivityManager.allNetworks
            .filter { network ->
                connectivityManager.getNetworkCapabilities(network)?.let { networkCapabilities ->
                    !networkCapabilities.isVpn()
                } ?: false
            }
            .mapNotNull { network -> connectivityManager.getNetworkCapabilities(network) }
    }

    private fun NetworkCapabilities.isVpn(): Boolean =
        hasTransport(NetworkCapabilities.TRANSPORT_VPN)

    private fun isWiFiAvailable(): Boolean =
        getActiveNetworksCapabilities().any {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }

    private fun isMobileAvailable(): Boolean =
        getActiveNetworksCapabilities().any {
            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
}
