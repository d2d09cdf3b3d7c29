/*
 * Holds the listening mode toggle's visibility (hidden by default) and a tooltip show count limit
 * of 3.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class ListeningModeToggleConfig(
    val isVisible: Boolean = false,
    val maxTooltipShowCount: Int = 3,
)
