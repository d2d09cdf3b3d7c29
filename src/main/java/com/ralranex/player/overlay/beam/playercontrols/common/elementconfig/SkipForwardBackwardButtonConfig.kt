package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

/**
 * Configuration for the Player Controls Skip Forward/Backward ui element.  Used for
 * both the skip forward and skip backward buttons.
 * @property isVisible [Boolean] - Show/Hide the button.
 */

data class SkipForwardBackwardButtonConfig (val isVisible: Boolean = true)
