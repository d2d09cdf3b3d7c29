/*
 * Describes one decoder: its name, profiles, level, and its size and frame-rate ranges.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoDecoder(
    val decoderName: String,
    val profiles: List<String>,
    val level: String,
    val levelConstraints: LeveLConstraints
)
