/*
 * Construction settings for ThumbnailOverlay, copied straight into its id, unsigned zOrderIndex
 * and policy.
 */
package com.ralranex.player.overlay.beam.thumbnail

data class ThumbnailOverlayConfig(
    val id: String,
    val zOrderIndex: UInt,
    val policy: ThumbnailOverlayPolicy
)
