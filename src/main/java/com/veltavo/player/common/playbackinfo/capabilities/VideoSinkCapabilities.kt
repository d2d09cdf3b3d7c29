/*
 * Holds color gamut names and HDR format names as two plain string lists.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoSinkCapabilities(
    val colorGamuts: List<String>,
    val hdrFormats: List<String>
)
