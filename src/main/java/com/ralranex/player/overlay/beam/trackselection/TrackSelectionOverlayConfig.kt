package com.ralranex.player.overlay.beam.trackselection

/**
 * Holds specific details about how the [TrackSelectionOverlay] should be created and ordered with respect
 * to other overlays passed to the player.
 *
 * @param id               The unique id for this overlay. e.g freeview, airplay
 * @param zOrderIndex      The z order index of this overlay
 * @param policy           The overlay policy of this overlay
 */

data class TrackSelectionOverlayConfig(
    val id: String,
    val zOrderIndex: UInt,
    val policy: TrackSelectionOverlayPolicy
)
