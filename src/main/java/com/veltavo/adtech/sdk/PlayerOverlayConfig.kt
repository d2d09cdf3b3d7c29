/*
 * Pairs a signed overlay priority with an unsigned z-order value.
 */
package com.veltavo.adtech.sdk

data class PlayerOverlayConfig(
    val overlayPriority: Int,
    val overlayZOrder: UInt,
)
