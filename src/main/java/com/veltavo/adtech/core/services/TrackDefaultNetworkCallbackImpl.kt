/*
 * Follows only the system's default network and forwards its state straight to the subject, with
 * no memory of other networks. Each capability change emits the mapped Connected state, and losing
 * the default network emits Disconnected. NetworkConnectionStateProviderImpl registers it as its
 * callback.
 */
package com.veltavo.adtech.core.services

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.adtech.common.network.NetworkConnectionState
import timber.log.Timber
import io.reactivex.subjects.Subject

class TrackDefaultNetworkCallbackImpl(
    private val networkConnection: Subject<NetworkConnectionState>,
    private val mapNetworkCapabilitiesToNetworkConnectionState: (NetworkCapabilities) ->
        NetworkConnectionState.Connected
) : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Timber.d(
            "Network change on default network $network; " +
                "internet capability = ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}"
        )
        networkConnection.onNext(mapNetworkCapabilitiesToNetworkConnectionState(networkCapabilities))
    }

    /**
     * No state is kept, so the next capability change on whichever network is the default replaces
     * this Disconnected.
     */
    override fun onLost(network: Network) {
        Timber.d("Lost connection on default network $network")
        networkConnection.onNext(NetworkConnectionState.Disconnected)
    }
}
