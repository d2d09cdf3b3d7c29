package com.veltavo.adtech.sdk.ad.ui

import java.util.Formatter

/**
 * Formats the time left of an ad as the countdown shows it: whole seconds, rounded up, as
 * "m:ss" (or "h:mm:ss"). [builder] and [formatter] are reused across calls.
 */
class AdCountDownTimeFormatter(
    private val builder: StringBuilder,
    private val formatter: Formatter,
) {
    fun formatMillis(millis: Long): String {
        val totalSeconds = (millis.coerceAtLeast(0) + 999) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        builder.setLength(0)
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%d:%02d", minutes, seconds).toString()
        }
    }
}
