/*
 * Reports whether Wi-Fi or mobile data carries traffic by reading NetworkCapabilities from the
 * ConnectivityManager that the wrapper holds. When the active network is a VPN, it checks the
 * capabilities of every non-VPN network instead, so the transport under the VPN is still found.
 * Mobile data counts only when no Wi-Fi transport is seen, so the two public checks never both
 * return true. Both return false while the wrapper's manager is null, that is before permission is
 * granted or after release.
 */
package com.veltavo.mux.utils.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.player.utils.log.PLogger

/**
 * Default implementation of [MuxConnectivityProvider] by using Connectivity Manager directly for obtaining corresponding
 * network capabilities.
 */
@SuppressLint("NewApi")
class DefaultMuxConnectivityProvider(private val connectivityManagerWrapper: MuxConnectivityManagerWrapper) :
        MuxConnectivityProvider {

    override fun isWiFiConnected(): Boolean = isWiFiAvailable().also { result ->
        PLogger.d("WiFi is connected: $result")
    }

    /**
     * Each helper fetches capabilities again. Example: a VPN is active while Wi-Fi and cellular
     * are both up. Both transports are found, so isMobileAvailable is true, but isWiFiAvailable is
     * also true, and the result is false.
     */
    override fun isMobileDataConnected(): Boolean = (isMobileAvailable() && !isWiFiAvailable()).also { result ->
        PLogger.d("Mobile data is connected: $result")
    }

    override fun release() = connectivityManagerWrapper.release()

    private fun isWiFiAvailable(): Boolean = getActiveNetworksCapabilities().let { capabilitiesList ->
        if (capabilitiesList.isEmpty()) {
            return false
        }
        capabilitiesList.any { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }
    }

    private fun isMobileAvailable(): Boolean = getActiveNetworksCapabilities().let { capabilitiesList ->
        if (capabilitiesList.isEmpty()) {
            return false
        }
        capabilitiesList.any { it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }
    }

    /**
     * The list is empty when the manager is null or the active network has no capabilities, for
     * example when there is no active network. The `return emptyList()` leaves the whole function,
     * not just the let block.
     */
    private fun getActiveNetworksCapabilities(): List<NetworkCapabilities> {
        val capabilitiesList = mutableListOf<NetworkCapabilities>()

        connectivityManagerWrapper.connectivityManager?.let { connectivityManager ->
            val activeNetworkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return emptyList()
            if (isVpn(activeNetworkCapabilities)) {
                // A VPN's own capabilities do not show the physical transport, so the list is
                // built from the other networks.
                capabilitiesList.addAll(allNetworksCapabilitiesExceptVpn(connectivityManager))
            } else {
                capabilitiesList += activeNetworkCapabilities
            }
        }

        return capabilitiesList
    }

    /**
     * Capabilities are looked up twice for each network. A network that disappears between the
     * filter and the map is dropped by mapNotNull instead of causing a failure.
     */
    private fun allNetworksCapabilitiesExceptVpn(connectivityManager: ConnectivityManager): List<NetworkCapabilities> =
            connectivityManager.allNetworks
                    .filter { network: Network ->
                        connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                            !isVpn(capabilities)
                        } ?: false
                    }
                    .mapNotNull { connectivityManager.getNetworkCapabilities(it) }

    private fun isVpn(networkCapabilities: NetworkCapabilities): Boolean =
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}
