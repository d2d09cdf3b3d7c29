/*
 * Turns a millisecond count into display text with Media3's Util.getStringForTime, reusing the
 * injected builder and formatter on every call.
 */
package com.veltavo.player.ui.common.util

import java.util.Formatter

import androidx.media3.common.util.Util

internal class TimeFormatter constructor(
    private val stringBuilder: StringBuilder,
    private val formatter: Formatter
) {
    fun formatMillis(millis: Long): String {
        return Util.getStringForTime(stringBuilder, formatter, millis)
    }
}
