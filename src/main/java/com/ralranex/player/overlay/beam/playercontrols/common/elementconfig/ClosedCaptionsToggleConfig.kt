/*
 * Holds one visibility flag for the closed captions toggle, hidden by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class ClosedCaptionsToggleConfig(val isVisible: Boolean = false)
