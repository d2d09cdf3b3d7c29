package com.veltavo.adtech.common.network

/**
 * Retries restart only on Connected with both flags true; Disconnected never triggers one.
 */
sealed class NetworkConnectionState {
    /**
     * "Connected" in this scenario means that we have some kind of network connection.
     * This may or may not have internet access.
     *
     * @param hasInternet whether the network has internet access
     * @param isValidated whether the network has been validated--whether it can, in fact,
     * communicate with real external servers, or whether it just claims to be an internet
     * connection
     */
    data class Connected(
        val hasInternet: Boolean,
        val isValidated: Boolean
    ) : NetworkConnectionState()

    object Disconnected : NetworkConnectionState()
}
