/*
 * Turns the difference between two Android Configuration objects into a readable list of
 * changed-field names. getChangedConfiguration asks the first configuration for its diff bitmask
 * against the second. The private formatter then tests that mask flag by flag, collecting a label
 * for each set bit and joining the labels into one string.
 */
package com.veltavo.player.ui.common.util

import android.content.pm.ActivityInfo
import android.content.res.Configuration

internal object ConfigurationManager {
    /**
     * Checks changed flags from the [Configuration]
     */
    private fun configurationDiffToString(diff: Int) = buildList<String> {
        if (diff and ActivityInfo.CONFIG_MCC != 0) add("CONFIG_MCC")
        if (diff and ActivityInfo.CONFIG_MNC != 0) add("CONFIG_MNC")
        if (diff and ActivityInfo.CONFIG_LOCALE != 0) add("CONFIG_LOCALE")
        if (diff and ActivityInfo.CONFIG_TOUCHSCREEN != 0) add("CONFIG_TOUCHSCREEN")
        if (diff and ActivityInfo.CONFIG_KEYBOARD != 0) add("CONFIG_KEYBOARD")
        if (diff and ActivityInfo.CONFIG_KEYBOARD_HIDDEN != 0) add("CONFIG_KEYBOARD_HIDDEN")
        if (diff and ActivityInfo.CONFIG_NAVIGATION != 0) add("CONFIG_NAVIGATION")
        if (diff and ActivityInfo.CONFIG_ORIENTATION != 0) add("CONFIG_ORIENTATION")
        if (diff and ActivityInfo.CONFIG_SCREEN_LAYOUT != 0) add("CONFIG_SCREEN_LAYOUT")
        if (diff and ActivityInfo.CONFIG_COLOR_MODE != 0) add("CONFIG_COLOR_MODE")
        if (diff and ActivityInfo.CONFIG_UI_MODE != 0) add("CONFIG_UI_MODE")
        if (diff and ActivityInfo.CONFIG_SCREEN_SIZE != 0) add("CONFIG_SCREEN_SIZE")
        if (diff and ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE != 0) add("CONFIG_SMALLEST_SCREEN_SIZE")
        if (diff and ActivityInfo.CONFIG_DENSITY != 0) add("CONFIG_DENSITY")
        if (diff and ActivityInfo.CONFIG_LAYOUT_DIRECTION != 0) add("CONFIG_LAYOUT_DIRECTION")

        if (diff and ActivityInfo.CONFIG_COLOR_MODE != 0) add("CONFIG_COLOR_MODE")

        if (diff and ActivityInfo.CONFIG_FONT_SCALE != 0) add("CONFIG_FONT_SCALE")

        if (diff and 0x10000000 != 0) add("CONFIG_AUTO_BOLD_TEXT")
    }.joinToString()

    fun getChangedConfiguration(config1: Configuration, config2: Configuration): String {
        return configurationDiffToString(config1.diff(config2))
    }
}
