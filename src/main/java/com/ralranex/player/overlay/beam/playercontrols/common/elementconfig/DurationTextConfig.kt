/*
 * Holds one visibility flag for the duration text, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class DurationTextConfig(val isVisible: Boolean = true)
