/*
 * Holds the alerts toggle's visibility (hidden by default) and on state (on by default).
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class AlertsToggleConfig(val isVisible: Boolean = false, val isToggledOn: Boolean = true)
