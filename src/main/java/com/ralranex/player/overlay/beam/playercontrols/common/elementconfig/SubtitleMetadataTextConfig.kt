package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

/**
 * Configuration for the Player Controls SubtitleMetadataText ui element.
 * @property isVisible [Boolean] - Show/Hide the ui element.
 */
data class SubtitleMetadataTextConfig (val isVisible: Boolean = true)
