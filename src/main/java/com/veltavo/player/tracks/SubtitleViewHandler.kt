package com.veltavo.player.tracks

/**
 * Hides or shows the player's subtitle view.
 */
interface SubtitleViewHandler {
    fun setSubtitleViewHidden(hidden: Boolean)
}
