/*
 * Holds one visibility flag for the playhead position text, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class PlayheadPositionTextConfig(val isVisible: Boolean = true)
