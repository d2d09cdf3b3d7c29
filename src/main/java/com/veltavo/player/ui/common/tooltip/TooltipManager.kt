package com.veltavo.player.ui.common.tooltip

/**
 * Decides whether an overlay's tooltip is shown, and records that it was.
 */
interface TooltipManager {
    fun shouldShowTooltip(): Boolean

    fun markTooltipShown()

    fun dismissTooltip()

    fun updateMaxTooltipShowCount(maxCount: Int)
}
