package com.veltavo.player.common.playbackinfo.capabilities

/**
 * What the device can play, sent with the playback-info request: manifest formats, codecs, content
 * protection and the platform (network and video sink).
 */
data class DeviceMediaCapabilities(
    val manifests: Manifests,
    val codecs: Codecs,
    val contentProtection: ContentProtection,
    val devicePlatform: DevicePlatform
)
