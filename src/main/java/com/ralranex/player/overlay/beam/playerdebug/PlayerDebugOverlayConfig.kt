package com.ralranex.player.overlay.beam.playerdebug

/**
 * A [PlayerDebugOverlay] configuration.
 */
data class PlayerDebugOverlayConfig(
    val id: String = "player_debug",
    val zOrderIndex: UInt = 999u,
    val policy: PlayerDebugOverlayPolicy = PlayerDebugOverlayPolicy(),
    val shouldShowOnError: Boolean = false,
    val toggleMode: PlayerDebugOverlayToggleMode = PlayerDebugOverlayToggleMode.ADVANCED
)
