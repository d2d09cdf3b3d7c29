package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The connected HDCP level; [negotiatedLevelFallback] is the raw property value read from the DRM.
 */
data class HDCP(
    val negotiatedLevel: HdcpLevel,
    val negotiatedLevelFallback: String
)
