package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The Color Gamuts supported for our content.
 *
 * @param value The String value indicating whether the color gamut is standard or wide.
 */
enum class ColorGamuts(val value: String) {
    /**
     * value holds the lowercase string form; the enum names are uppercase.
     */
    STANDARD("standard"),
    WIDE("wide")
}
