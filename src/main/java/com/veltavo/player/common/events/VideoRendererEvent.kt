package com.veltavo.player.common.events

import com.veltavo.player.common.core.VideoCodec
import com.veltavo.player.common.models.DynamicRangeType

/**
 * Represents any [PlaybackEvent] related to the underlying video renderer.
 */
sealed class VideoRendererEvent : PlaybackEvent() {

    /**
     * Registers a video decoder state change.
     */
    data class VideoDecoderStateChangeEvent(
        val state: State,
        /**
         * The name of the initialized/released decoder.
         */
        val videoDecoderName: String?
    ) : VideoRendererEvent() {
        enum class State {
            INITIALIZED,
            RELEASED
        }
    }

    /**
     * The playing video rendition changed: its size, frame rate, bitrate, codec and dynamic range
     * together.
     */
    data class VideoRenditionChangeEvent(
        val videoWidth: Int,
        val videoHeight: Int,
        val videoFrameRate: Float,
        val videoBitrate: Int,
        val videoCodec: String,
        val dynamicRangeType: DynamicRangeType?,
        val videoDecoderName: String?
    ) : VideoRendererEvent()

    data class VideoSizeChangeEvent(
        val videoWidth: Int,
        val videoHeight: Int,
        val pixelWidthHeightRatio: Float
    ) : VideoRendererEvent()

    data class VideoCodecChangeEvent(
        val videoCodec: String?,
        val mappedVideoCodec: VideoCodec,
        val videoDecoderName: String?
    ) : VideoRendererEvent()

    data class VideoBitrateChangeEvent(val videoBitrate: Int) : VideoRendererEvent()

    data class VideoFrameRateChangeEvent(val videoFrameRate: Float) : VideoRendererEvent()

    data class VideoDynamicRangeChangeEvent(val dynamicRangeType: DynamicRangeType) : VideoRendererEvent()

    /**
     * Video rendering resumed after it had stopped (for example after a decoder reset).
     */
    class VideoRenderingRestoredEvent : VideoRendererEvent()
}
