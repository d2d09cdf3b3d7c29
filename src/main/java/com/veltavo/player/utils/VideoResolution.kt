/*
 * Fixed width and height pairs for named video resolutions, each a singleton object of the sealed
 * class so callers can match them exhaustively.
 */
package com.veltavo.player.utils

sealed class VideoResolution(val width: Int, val height: Int) {
    data object HD : VideoResolution(width = 1280, height = 720)
    data object SD : VideoResolution(width = 720, height = 576) // PAL standard
    data object FullHD : VideoResolution(width = 1920, height = 1080)
    data object UltraHD : VideoResolution(width = 3840, height = 2160)
    data object QuadHD : VideoResolution(width = 2560, height = 1440)
}
