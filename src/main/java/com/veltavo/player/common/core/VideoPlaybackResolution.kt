/*
 * Holds a playback resolution as width and height, compared by value.
 */
package com.veltavo.player.common.core

data class VideoPlaybackResolution(val width: Int, val height: Int)
