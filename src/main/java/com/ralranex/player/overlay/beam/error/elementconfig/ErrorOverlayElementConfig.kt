package com.ralranex.player.overlay.beam.error.elementconfig

/**
 * @param goBackButtonConfig [GoBackButtonConfig] configuration for the back button.
 */
data class ErrorOverlayElementConfig(
    val goBackButtonConfig: GoBackButtonConfig = GoBackButtonConfig(),
)
