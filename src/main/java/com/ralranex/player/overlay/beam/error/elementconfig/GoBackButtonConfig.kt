package com.ralranex.player.overlay.beam.error.elementconfig

/**
 *  Configuration for `Go Back` button.
 *
 *  @property isVisible whether or not the button will be visible.
 */
data class GoBackButtonConfig(
    val isVisible: Boolean = true
)
