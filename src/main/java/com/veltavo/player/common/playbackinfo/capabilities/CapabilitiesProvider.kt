package com.veltavo.player.common.playbackinfo.capabilities

/**
 * Supplies the device capabilities sent to the playback-info resolver.
 */
interface CapabilitiesProvider {
    fun getCapabilities(): Capabilities

    fun getDeviceMediaCapabilities(networkStatus: String): DeviceMediaCapabilities
}
