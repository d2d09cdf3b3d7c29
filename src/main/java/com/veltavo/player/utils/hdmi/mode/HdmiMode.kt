package com.veltavo.player.utils.hdmi.mode

/**
 * Corresponds to the mode of an HDMI configuration.
 * @param width width in pixels of the mode.
 * @param height height in pixels of the mode.
 */
sealed class HdmiMode(val width: Int, val height: Int) {
    /**
     * These sizes are minimums, and any larger display mode satisfies them.
     */
    object FullHD : HdmiMode(width = 1920, height = 1080)
    object UHD : HdmiMode(width = 3840, height = 2160)
}
