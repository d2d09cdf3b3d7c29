package com.veltavo.player.common.playbackinfo.capabilities

import android.media.MediaCodecInfo

/**
 * @param aac [List<MediaCodecInfo>] -- a list of supported aac decoding capabilities
 * @param ac3 [List<MediaCodecInfo>] -- a list of supported ac3 decoding capabilities
 * @param eac3 [List<MediaCodecInfo>] -- a list of supported eac3 decoding capabilities
 */
data class AudioDecodingCapabilities(
    val aac: List<MediaCodecInfo>,
    val ac3: List<MediaCodecInfo>,
    val eac3: List<MediaCodecInfo>
)
