/*
 * Merges three separate video renderer callbacks into one VideoRenditionChangeEvent on the event
 * bus: decoder initialization, input format change and video size change. Each public method
 * stores its piece in a private field and then runs the same check. The stored size and format
 * must report equal width and height, and the size, the format and the size-change event must all
 * be present. The built event must also differ from the last one published. Callbacks may arrive
 * in any order, and stored values are never cleared.
 */
package com.veltavo.player.utils

import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.events.EventBus

import androidx.media3.common.VideoSize

class VideoRenditionChangeEventHelper(private val eventBus: EventBus) {
    private var latestVideoSize: VideoSize? = null

    private var latestVideoFormat: VideoFormat? = null

    private var latestVideoSizeChangeEvent: VideoRendererEvent.VideoSizeChangeEvent? = null
    private var lastPublishedVideoRenditionChangeEvent: VideoRendererEvent.VideoRenditionChangeEvent? = null

    private var videoDecoderName: String? = null

    /**
     * When size and format are both null this is true, so the null case is stopped by multiLet
     * instead. For example, a 1920x1080 size with a 1280x720 format gives false, and no event goes
     * out until the matching format arrives.
     */
    private val isVideoSizeAndFormatFromSameRendition: Boolean
        get() = latestVideoSize?.width == latestVideoFormat?.videoWidth &&
            latestVideoSize?.height == latestVideoFormat?.videoHeight

    private fun verifyAndBuildVideoRenditionChangeEvent(): VideoRendererEvent.VideoRenditionChangeEvent? {
        if (isVideoSizeAndFormatFromSameRendition) {
            // multiLet returns null if any argument is null, so nothing is built until all three
            // have arrived. Width and height come from the size change event; frame rate, bitrate,
            // codec and dynamic range come from the format.
            multiLet(latestVideoSize, latestVideoFormat, latestVideoSizeChangeEvent)
                ?.let { (_, videoFormat, videoSizeChangeEvent) ->
                    (videoFormat as VideoFormat).let { format ->
                        (videoSizeChangeEvent as VideoRendererEvent.VideoSizeChangeEvent).let { sizeChange ->
                            return VideoRendererEvent.VideoRenditionChangeEvent(
                                sizeChange.videoWidth,
                                sizeChange.videoHeight,
                                format.videoFrameRate,
                                format.videoBitrate,
                                format.videoCodec,
                                format.dynamicRangeType,
                                videoDecoderName,
                            )
                        }
                    }
                }
        }
        return null
    }

    private fun verifyAndTriggerVideoRenditionChangeEvent() {
        val currentVideoRenditionChangeEvent = verifyAndBuildVideoRenditionChangeEvent()
        // The != check uses equals, so a repeated callback that yields an equal event publishes
        // nothing, while a changed decoder name alone publishes again.
        if (currentVideoRenditionChangeEvent !== null && currentVideoRenditionChangeEvent != lastPublishedVideoRenditionChangeEvent) {
            lastPublishedVideoRenditionChangeEvent = currentVideoRenditionChangeEvent
            eventBus.publishEvent(currentVideoRenditionChangeEvent)
        }
    }

    fun onVideoDecoderInitialized(videoDecoderName: String) {
        this.videoDecoderName = videoDecoderName
        verifyAndTriggerVideoRenditionChangeEvent()
    }

    fun onVideoInputFormatChanged(
        videoWidth: Int,
        videoHeight: Int,
        videoFrameRate: Float,
        videoBitrate: Int,
        videoCodec: String,
        dynamicRangeType: DynamicRangeType,
    ) {
        latestVideoFormat = VideoFormat(
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            videoFrameRate = videoFrameRate,
            videoBitrate = videoBitrate,
            videoCodec = videoCodec,
            dynamicRangeType = dynamicRangeType,
        )
        verifyAndTriggerVideoRenditionChangeEvent()
    }

    fun onVideoSizeChange(videoSize: VideoSize, videoSizeChangeEvent: VideoRendererEvent.VideoSizeChangeEvent) {
        latestVideoSize = videoSize
        latestVideoSizeChangeEvent = videoSizeChangeEvent
        verifyAndTriggerVideoRenditionChangeEvent()
    }

    data class VideoFormat(
        val videoWidth: Int,
        val videoHeight: Int,
        val videoFrameRate: Float,
        val videoBitrate: Int,
        val videoCodec: String,
        val dynamicRangeType: DynamicRangeType,
    )
}
