/*
 * Holds one visibility flag for the live edge button, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class LiveEdgeButtonConfig(val isVisible: Boolean = true)
