package com.veltavo.player.common.playbackinfo.capabilities

/**
 * This is the class that contains our device capabilities.
 *
 * @param drmInfo DRM information for the device.
 * @param displayProperties Display information for the device.
 * @param videoDecoders Video decoders supported by the device.
 * @param audioDecoders Audio decoders supported by the device.
 */
data class Capabilities(
    val drmInfo: DrmInfo?,
    val displayProperties: DisplayProperties,
    val videoDecoders: VideoDecodingCapabilities,
    val audioDecoders: AudioDecodingCapabilities
)
