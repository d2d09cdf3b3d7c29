/*
 * Holds one visibility flag for the play/pause button, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class PlayPauseButtonConfig(val isVisible: Boolean = true)
