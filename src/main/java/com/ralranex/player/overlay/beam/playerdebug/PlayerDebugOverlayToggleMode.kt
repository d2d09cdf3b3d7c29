package com.ralranex.player.overlay.beam.playerdebug

/**
 * The mode is selected through PlayerDebugOverlayConfig.toggleMode, which defaults to ADVANCED.
 */
enum class PlayerDebugOverlayToggleMode {
    /**
     * The "simple" option means the player debug overlay will only be shown and hidden whenever
     * the visibility button is clicked, and it will only be hidden when the close button is clicked.
     */
    SIMPLE,

    /**
     * The "advanced" option means the player debug overlay's visibility button works the same
     * as the "simple" mode, but in addition the overlay will also show and hide itself
     * automatically whenever the corresponding buttons on the remote control are invoked,
     * and will hide itself whenever the player overlay stack is not empty.
     */
    ADVANCED,
}
