/*
 * Holds an overlay's id, stacking index and policy, each with a default used when the creator gets
 * no config.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

data class PlayerActivityIndicatorOverlayConfig(
    val id: String = "player_activity_indicator",
    val zOrderIndex: UInt = 8u,
    val policy: PlayerActivityIndicatorOverlayPolicy = PlayerActivityIndicatorOverlayPolicy()
)
