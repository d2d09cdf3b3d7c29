/*
 * Maps a nullable string to a TextWeight entry by case-insensitive name match, returning the
 * caller's default and logging when the string is null or matches no entry.
 */
package com.veltavo.player.ui.core.styling

import com.veltavo.player.ui.common.styling.TextWeight
import com.veltavo.player.utils.log.PLogger

internal fun String?.asTextWeightOrDefault(default: TextWeight = TextWeight.NORMAL): TextWeight {
    if (null == this) {
        PLogger.d("Tried to map null string to TextWeight entry - return default: $default")
        return default
    }

    // For example, "normal" and "NORMAL" both resolve to TextWeight.NORMAL.
    return TextWeight.entries.firstOrNull { it.name.equals(other = this, ignoreCase = true) } ?: run {
        PLogger.e(
            tag = "StylingOverrides",
            message = "Couldn't get matching TextWeight entry for string: $this",
        )
        default
    }
}
