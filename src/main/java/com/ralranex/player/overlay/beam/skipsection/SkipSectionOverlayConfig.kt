/*
 * Holds the skip-section overlay's id, stacking index, policy and timeout, each with a default.
 */
package com.ralranex.player.overlay.beam.skipsection

data class SkipSectionOverlayConfig(
    val id: String = "player_skip_section",
    val zOrderIndex: UInt = 7u,
    val policy: SkipSectionOverlayPolicy = SkipSectionOverlayPolicy(),
    val timeoutInMillis: Long = 10000L
)
