/*
 * Holds one visibility flag for the back button, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class BackButtonConfig(val isVisible: Boolean = true)
