package com.veltavo.mediamelon.utils.connectivity

/**
 * The network type the MediaMelon tracker reports.
 */
interface MediaMelonConnectivityProvider {
    fun isMobileDataConnected(): Boolean

    fun isWiFiConnected(): Boolean

    fun release()
}
