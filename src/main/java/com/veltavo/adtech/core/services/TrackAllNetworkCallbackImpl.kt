/*
 * Tracks every network the system reports and emits one combined state after each change. Each
 * network's latest mapped state is kept in a map keyed by Network, and update reduces that map to
 * Connected while any entry exists or to Disconnected once it is empty.
 */
package com.veltavo.adtech.core.services

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.adtech.common.network.NetworkConnectionState
import timber.log.Timber
import io.reactivex.subjects.Subject

class TrackAllNetworkCallbackImpl(
    private val networkConnection: Subject<NetworkConnectionState>,
    private val mapNetworkCapabilitiesToNetworkConnectionState: (NetworkCapabilities) ->
        NetworkConnectionState.Connected
) : ConnectivityManager.NetworkCallback() {
    /**
     * Entries are added on any capability change, whether or not the network has internet
     * capability.
     */
    private val allNetworksWithInternet: MutableMap<Network, NetworkConnectionState.Connected> =
        mutableMapOf()

    // updates NetworkConnectionState based on our collection of connected networks
    private fun update() {
        // Flags are ORed across networks: with A having internet but unvalidated and B validated,
        // the result is Connected(true, true); losing B gives Connected(true, false), and losing A
        // too gives Disconnected.
        networkConnection.onNext(
            if (allNetworksWithInternet.isNotEmpty()) {
                NetworkConnectionState.Connected(
                    allNetworksWithInternet.values.any { it.hasInternet },
                    allNetworksWithInternet.values.any { it.isValidated }
                )
            } else {
                NetworkConnectionState.Disconnected
            }
        )
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        allNetworksWithInternet[network] =
            mapNetworkCapabilitiesToNetworkConnectionState(networkCapabilities)
        Timber.d(
            "Network change on network $network; " +
                "internet capability = ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}"
        )
        update()
    }

    override fun onLost(network: Network) {
        // Removing an unknown network leaves the map unchanged but still emits the current
        // combined state.
        allNetworksWithInternet.remove(network)
        Timber.d("Lost connection on network $network")
        update()
    }
}
