package com.veltavo.player.networkstatusmonitor

import com.veltavo.player.utils.connectivity.ConnectivityProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Network status monitor interface.
 *
 */
public interface NetworkStatusMonitor {

    /**
     * Initializes the network status monitor.
     */
    public fun initialize()

    /**
     * Contains [ConnectivityProvider] instance used by the [hasNetworkConnection] function.
     */
    public val connectivityProvider: ConnectivityProvider

    /**
     * Check for Internet connectivity.
     */
    public fun hasNetworkConnection(): Single<Boolean>

    /**
     * Attempt to connect to the server.
     */
    public fun canConnectToServer(): Single<Boolean>

    /**
     * Monitor connection attempts to the server.
     */
    public fun observeConnectionToServer(): Observable<Boolean>
    /**
     * Pairs with observeConnectionToServer; call it once connection attempts to the server no
     * longer need to be monitored.
     */
    public fun stopObservingConnectionToServer()
}
