/*
 * Holds a width and a height as two plain integers, with no range checks.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoSinkLastKnownStatus(
    val width: Int,
    val height: Int
)
