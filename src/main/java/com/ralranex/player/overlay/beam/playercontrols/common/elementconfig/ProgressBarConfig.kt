package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

/**
 * Configuration for the Player Controls Progress Bar ui element.
 * @property isVisible [Boolean] - Show/Hide the ui element.
 */
data class ProgressBarConfig (val isVisible: Boolean = true)
