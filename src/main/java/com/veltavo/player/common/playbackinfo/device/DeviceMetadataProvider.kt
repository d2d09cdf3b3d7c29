package com.veltavo.player.common.playbackinfo.device

/**
 * Describes the device and the player for playback-info requests and reports.
 */
interface DeviceMetadataProvider {
    fun getDeviceMetadata(): DeviceMetadata
}
