/*
 * Holds the settings for the up-next overlay. UpNextOverlay reads only id, zOrderIndex and policy,
 * and two timings default to 15000 and 7000 ms.
 */
package com.ralranex.player.overlay.beam.upnext

data class UpNextOverlayConfig(
    val id: String,
    val zOrderIndex: UInt,
    val policy: UpNextOverlayPolicy,
    val autoPlayNextContent: Boolean,
    val upNextDurationTimeOutMs: Long,
    val beforeEndOfStreamPositionMs: Long = 15000L,
    val upNextNoAutoplayDismissTimeOutMs: Long = 7000L,
)
