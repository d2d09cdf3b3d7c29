/*
 * Publishes the device's default-network connection state through a BehaviorSubject, fed by a
 * TrackDefaultNetworkCallbackImpl registered once at construction. New subscribers get the latest
 * state, but nothing is emitted until the system delivers the first callback.
 */
package com.veltavo.adtech.core.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veltavo.adtech.common.network.NetworkConnectionState
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import io.reactivex.subjects.BehaviorSubject

class NetworkConnectionStateProviderImpl(
    context: Context
) : NetworkConnectionStateProvider {
    override val networkConnection: BehaviorSubject<NetworkConnectionState> =
        BehaviorSubject.create()

    init {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let {
            val connectivityManager = it
            // Register network listener
            connectivityManager.registerDefaultNetworkCallback(
                TrackDefaultNetworkCallbackImpl(
                    networkConnection,
                    ::mapNetworkCapabilitiesToDomain
                )
            )
        }
    }

    /**
     * Reports whether the network claims internet access and whether it is validated; both may be
     * false while the state is still Connected.
     */
    private fun mapNetworkCapabilitiesToDomain(networkCapabilities: NetworkCapabilities):
        NetworkConnectionState.Connected {
        val hasValidatedInternetCapability =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val hasInternetCapability =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        return NetworkConnectionState.Connected(hasInternetCapability, hasValidatedInternetCapability)
    }
}
