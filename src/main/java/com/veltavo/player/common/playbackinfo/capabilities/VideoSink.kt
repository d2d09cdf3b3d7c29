/*
 * Pairs a VideoSinkCapabilities value with a VideoSinkLastKnownStatus value in one object.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoSink(
    val capabilities: VideoSinkCapabilities,
    val lastKnownStatus: VideoSinkLastKnownStatus
)
