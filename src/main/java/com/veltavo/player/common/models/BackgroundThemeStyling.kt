package com.veltavo.player.common.models

/**
 * Themes that may influence player background display.
 */
data class BackgroundThemeStyling internal constructor(
    val backgroundImageUrl: String
)
