package com.veltavo.player.networkstatusmonitor

import io.reactivex.rxjava3.core.Single

/**
 * Emit true only if a network connection exists AND can connect to the server.
 */
internal fun NetworkStatusMonitor.hasNetworkConnectionAndCanConnectToServer(): Single<Boolean> {
    // With no network, this emits false without ever calling canConnectToServer.
    return hasNetworkConnection()
        .flatMap { hasNetworkConnection ->
            if (hasNetworkConnection) {
                canConnectToServer()
            } else {
                Single.just(false)
            }
        }
}
