/*
 * Serializable codec-fallback settings under snake_case keys; if the keys are missing, fallback
 * stays disabled and the codec list stays empty.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoFallbackConfig(
    @SerialName("is_video_codec_fallback_enabled")
    val isVideoCodecFallbackEnabled: Boolean = false,
    @SerialName("video_resolution_fallback_codecs")
    val videoResolutionFallbackCodecs: List<String> = emptyList()
)
