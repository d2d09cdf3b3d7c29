/*
 * Groups the device's network and video sink for the capabilities request.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class DevicePlatform(
    val network: Network,
    val videoSink: VideoSink
)
