package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The transport of the active network, as reported in the device capabilities.
 */
enum class NetworkTransportType(val value: String) {
    WIFI("wifi"),
    CELLULAR("cellular"),
    ETHERNET("ethernet"),
    BLUETOOTH("bluetooth"),
    USB("usb"),
    OFFLINE("offline"),
    UNKNOWN("unknown")
}
