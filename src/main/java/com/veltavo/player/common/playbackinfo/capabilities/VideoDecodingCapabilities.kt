/*
 * Holds two lists of MediaCodecInfo entries, kept apart under h264 and h265.
 */
package com.veltavo.player.common.playbackinfo.capabilities

import android.media.MediaCodecInfo

data class VideoDecodingCapabilities(
    val h264: List<MediaCodecInfo>,
    val h265: List<MediaCodecInfo>
)
