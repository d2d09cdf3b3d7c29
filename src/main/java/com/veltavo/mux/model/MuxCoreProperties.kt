/*
 * Holds the core playback properties as a mutable data class, with every numeric value and size
 * starting at zero and fullScreen starting as the string "false".
 */
package com.veltavo.mux.model

data class MuxCoreProperties(
    override var playHeadPositionMillis: Long = 0,
    override var durationMillis: Long = 0,
    override var sourceVideoDims: VideoSize = VideoSize(0, 0),
    override var playerDims: VideoSize = VideoSize(0, 0),
    override var fullScreen: String = "false",
    override var contentMimeType: String = "",
    override var videoSourceBitrate: Int = 0,
    override var videoSourceFramerate: Float = 0F
) : MuxCorePropertiesContract
