/*
 * Default constants, and a factory that copies the z-order and priority of a PlayerOverlayConfig
 * into a BrightLineOverlayConfig, always with the id "bright_line".
 */
package com.veltavo.adtech.sdk.brightline

import com.veltavo.adtech.sdk.PlayerOverlayConfig

const val DEFAULT_BRIGHT_LINE_OVERLAY_ID = "bright_line"
const val DEFAULT_BRIGHT_LINE_OVERLAY_PRIORITY = 209
const val DEFAULT_BRIGHT_LINE_Z_ORDER = 209u

/**
 * Built on first access and shared afterwards, with priority 209 and z-order 209.
 */
internal val defaultBrightLineOverlayConfig: PlayerOverlayConfig by lazy {
    PlayerOverlayConfig(
        overlayPriority = DEFAULT_BRIGHT_LINE_OVERLAY_PRIORITY,
        overlayZOrder = DEFAULT_BRIGHT_LINE_Z_ORDER,
    )
}

internal fun createBrightLineOverlayConfig(
    overlayConfig: PlayerOverlayConfig = defaultBrightLineOverlayConfig,
) = BrightLineOverlayConfig(
    id = DEFAULT_BRIGHT_LINE_OVERLAY_ID,
    zOrderIndex = overlayConfig.overlayZOrder,
    policy = BrightLineOverlayPolicy(
        priority = overlayConfig.overlayPriority,
    ),
)
