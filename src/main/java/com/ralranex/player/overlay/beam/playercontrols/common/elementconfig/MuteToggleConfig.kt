/*
 * Holds one visibility flag for the mute toggle, hidden by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class MuteToggleConfig(val isVisible: Boolean = false)
