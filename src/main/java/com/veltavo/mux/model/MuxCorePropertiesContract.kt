/*
 * Declares mutable playback state: position and duration in milliseconds, source and player
 * dimensions, and a string fullScreen flag.
 */
package com.veltavo.mux.model

interface MuxCorePropertiesContract {
    var playHeadPositionMillis: Long
    var durationMillis: Long

    var sourceVideoDims: VideoSize
    var playerDims: VideoSize

    var fullScreen: String
    var contentMimeType: String
    var videoSourceBitrate: Int
    var videoSourceFramerate: Float
}
