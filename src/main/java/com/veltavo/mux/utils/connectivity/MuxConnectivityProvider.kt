package com.veltavo.mux.utils.connectivity

/**
 * The network type the Mux tracker reports.
 */
interface MuxConnectivityProvider {
    fun isWiFiConnected(): Boolean

    fun isMobileDataConnected(): Boolean

    fun release()
}
