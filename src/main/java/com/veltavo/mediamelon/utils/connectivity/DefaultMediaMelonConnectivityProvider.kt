/*
 * Answers whether Wi-Fi or mobile data is connected by reading NetworkCapabilities from the
 * wrapper's ConnectivityManager. Both checks go through getActiveNetworksCapabilities. It returns
 * the active network's capabilities, or, when the active network is a VPN, the capabilities of
 * every non-VPN network, so the transport underneath the VPN is still seen. Every call queries the
 * system again and keeps no state of its own.
 */
package com.veltavo.mediamelon.utils.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veltavo.player.utils.log.PLogger

@SuppressLint("NewApi")
internal class DefaultMediaMelonConnectivityProvider(
    private val connectivityManagerWrapper: MediaMelonConnectivityManagerWrapper
) : MediaMelonConnectivityProvider {

    /**
     * Capabilities are fetched twice per network, and mapNotNull drops any that turn null between
     * the filter and the map.
     */
    private fun ConnectivityManager.allNetworksCapabilitiesExceptVpn(): List<NetworkCapabilities> {
        // filter the network list to have just non VPN networks
        return allNetworks.filter { network ->
            val capabilities = getNetworkCapabilities(network)
            capabilities != null && !capabilities.isVpn()
        }.mapNotNull { getNetworkCapabilities(it) }
    }

    private fun getActiveNetworksCapabilities(): List<NetworkCapabilities> {
        val networksCapabilities = mutableListOf<NetworkCapabilities>()
        // A null manager, from a missing permission or after release, leaves the list empty. A
        // null capability for the active network returns an empty list straight from the function.
        connectivityManagerWrapper.connectivityManager?.let { connectivityManager ->
            val activeNetwork = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork
            ) ?: return emptyList()
            if (activeNetwork.isVpn()) {
                // add all non VPN networks (WiFi, Mobile, etc.)
                networksCapabilities.addAll(connectivityManager.allNetworksCapabilitiesExceptVpn())
            } else {
                // add only the active one
                networksCapabilities.add(activeNetwork)
            }
        }
        return networksCapabilities
    }

    private fun isMobileAvailable(): Boolean {
        val activeNetworksCapabilities = getActiveNetworksCapabilities()

        // An empty list means no manager or no active network, so neither transport counts as
        // available.
        if (activeNetworksCapabilities.isEmpty()) return false

        return activeNetworksCapabilities.any { networkCapabilities ->
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
    }

    private fun isWiFiAvailable(): Boolean {
        val activeNetworksCapabilities = getActiveNetworksCapabilities()

        if (activeNetworksCapabilities.isEmpty()) return false

        return activeNetworksCapabilities.any { networkCapabilities ->
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
    }
    private fun NetworkCapabilities.isVpn(): Boolean {
        return hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * For example, a VPN running over both Wi-Fi and cellular makes both transports available, so
     * this returns false.
     */
    override fun isMobileDataConnected(): Boolean {
        // since we want to check if the mobile data is connected, we must have no WiFi at all
        return (isMobileAvailable() && !isWiFiAvailable())
            .also { PLogger.d("Mobile data is connected: $it") }
    }

    override fun isWiFiConnected(): Boolean {
        return isWiFiAvailable().also { PLogger.d("WiFi is connected: $it") }
    }

    /**
     * Afterwards the wrapper's manager is null, so both checks return false.
     */
    override fun release() {
        connectivityManagerWrapper.release()
    }
}
