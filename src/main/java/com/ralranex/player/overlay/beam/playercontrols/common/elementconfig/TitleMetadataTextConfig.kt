package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

/**
 * Configuration for the Player Controls TitleMetadataText ui element.
 * @property isVisible [Boolean] - Show/Hide the ui element.
 */
data class TitleMetadataTextConfig (val isVisible: Boolean = true)
