/*
 * Holds one visibility flag for the full-screen toggle, hidden by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class FullScreenToggleConfig(val isVisible: Boolean = false)
