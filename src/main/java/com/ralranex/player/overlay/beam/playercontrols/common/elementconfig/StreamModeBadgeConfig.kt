package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

/**
 * Configuration for the Player Controls StreamModeBadge
 * @property isVisible [Boolean] - Show/Hide the ui element.
 */
data class StreamModeBadgeConfig (val isVisible: Boolean = true)
