package com.veltavo.player.ui.common.tooltip

import android.content.SharedPreferences

/**
 * Purpose of this class is to store the generic logic and data for managing of all tooltips
 * @property sharedPreferences for this implementation is SharedPreferences where all data for tooltip are stored.
 * @param maxTooltipShowCount sets the max tooltip show count
 * @param tooltipKey is a key that is used by [sharedPreferences]
 */
abstract class BaseTooltipManager(
    private val sharedPreferences: SharedPreferences,
    private var maxTooltipShowCount: Int,
    private val tooltipKey: String
) :
    TooltipManager {
    /**
     * Kept only in memory, so after one show or dismiss this instance offers no more tooltips,
     * whatever the stored count.
     */
    private var hasShownInSession = false

    private val tooltipShowCount: Int
            get() = sharedPreferences.getInt(tooltipKey, 0)

    override fun shouldShowTooltip(): Boolean =
        !hasShownInSession && tooltipShowCount < maxTooltipShowCount

    override fun markTooltipShown() {
        hasShownInSession = true
        val newValue = tooltipShowCount + 1

        sharedPreferences.edit()
            .putInt(tooltipKey, newValue)
            .apply()
    }

    override fun dismissTooltip() {
        // Storing Int.MAX_VALUE keeps the stored count from ever being below any max, so
        // shouldShowTooltip stays false even if the max is raised later.
        hasShownInSession = true
        sharedPreferences.edit()
            .putInt(tooltipKey, Integer.MAX_VALUE)
            .apply()
    }

    override fun updateMaxTooltipShowCount(maxCount: Int) {
        maxTooltipShowCount = maxCount
    }
}
