/*
 * Turns a millisecond time into a string for TalkBack to read. It formats the value with
 * TimeFormatter, drops any leading minus signs and splits the colon-separated parts into integers.
 * It then fills an hours or a minutes-and-seconds string resource, using separate resources for
 * live content.
 */
package com.ralranex.player.overlay.beam.playercontrols.utils

import com.veltavo.player.ui.common.util.ResourceProvider
import com.veltavo.player.ui.common.util.TimeFormatter
import com.ralranex.player.overlay.beam.playercontrols.R

/**
 * Formats the time that is accessible through TalkBack.
 */

internal class AccessibilityTimeFormatter(
    private val timeFormatter: TimeFormatter,
    private val resourceProvider: ResourceProvider
) {

    fun formatMillis(millis: Long, isLiveContent: Boolean): String {
        val (hoursAnnouncement, announcement) = if (isLiveContent) {
            R.string.psdk_beam_pco_progress_hours_announcement_live to R.string.psdk_beam_pco_progress_announcement_live
        } else {
            R.string.psdk_beam_pco_progress_hours_announcement to R.string.psdk_beam_pco_progress_announcement
        }

        // Example: if the formatter returns "-1:02:03", trimming gives "1:02:03", which becomes 1,
        // 2, 3 and fills the hours resource. A part that is not a plain integer makes toInt throw.
        return timeFormatter.formatMillis(millis)
            .trimStart('-')
            .split(":")
            .map { it.toInt() }
            .let {
                // Any part count other than three goes to the two-argument resource, which reads
                // it[1] and so needs at least two parts.
                if (it.size == MAX_REMAINING_TIME_VALUES) {
                    resourceProvider.getString(hoursAnnouncement, it[0], it[1], it[2])
                } else {
                    resourceProvider.getString(announcement, it[0], it[1])
                }
            }
    }

    companion object {
        private const val MAX_REMAINING_TIME_VALUES = 3 // hours, minutes, seconds
    }
}
