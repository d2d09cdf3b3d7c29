/*
 * Lists the device's video decoders and the dynamic ranges it supports, by name.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Video(
    val decoders: List<VideoDecoder>,
    val supportedDynamicRanges: List<String>
)
