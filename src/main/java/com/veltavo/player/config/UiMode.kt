package com.veltavo.player.config

/**
 * Describes what kinds of UI control Player can have.
 */
enum class UiMode {
    /**
     * Player can operate only in fullscreen landscape orientation.
     */
    ONLY_FULLSCREEN_LANDSCAPE,

    /**
     * Player can operate only in fullscreen landscape and portrait orientations. There is no embedded mode.
     */
    FULLSCREEN_LANDSCAPE_AND_PORTRAIT,

    /**
     * Player can operate only in fullscreen landscape and portrait orientations. There is no embedded mode.
     */
    FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,

    /**
     * Player can operate only in embedded mode.
     */
    EMBEDDED,

    /**
     * Player can operate in embedded and fullscreen modes.
     */
    EMBEDDED_AND_FULLSCREEN,
}
