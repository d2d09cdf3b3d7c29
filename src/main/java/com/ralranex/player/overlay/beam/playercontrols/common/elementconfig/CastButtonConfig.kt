/*
 * Holds one visibility flag for the cast button, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class CastButtonConfig(val isVisible: Boolean = true)
