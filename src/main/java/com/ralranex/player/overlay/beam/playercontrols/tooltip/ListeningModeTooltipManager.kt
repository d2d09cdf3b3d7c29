/*
 * Subclasses BaseTooltipManager, passing it the caller's SharedPreferences plus a fixed show-count
 * limit and key from private constants.
 */
package com.ralranex.player.overlay.beam.playercontrols.tooltip

import android.content.SharedPreferences
import com.veltavo.player.ui.common.tooltip.BaseTooltipManager

internal class ListeningModeTooltipManager(
    sharedPreferences: SharedPreferences,
) : BaseTooltipManager(sharedPreferences, MAX_SHOW_COUNT, TOOLTIP_KEY) {
    private companion object {
        /**
         * Zero goes unchanged into the base constructor's show-count argument.
         */
        const val MAX_SHOW_COUNT = 0
        const val TOOLTIP_KEY = "LISTENING_MODE_TOOLTIP_KEY"
    }
}
