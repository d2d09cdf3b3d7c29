/*
 * Converts video metadata into Nielsen program metadata, passing empty strings for a missing
 * episode or show title.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import java.util.concurrent.TimeUnit

/**
 * Maps a [VideoMetadata] to [NielsenProgramMetadata].
 */
internal fun VideoMetadata.toNielsenProgramMetadata(): NielsenProgramMetadata {
    // Copied into locals so the null checks below smart-cast them for the subtraction.
    val programStartTime = programStartTime
    val programEndTime = programEndTime
    // Without both program bounds, fall back to a 24-hour duration
    val duration =
        if (programStartTime != null && programEndTime != null) {
            programEndTime.minus(programStartTime)
        } else {
            Playback.Duration(24L, TimeUnit.HOURS)
        }
    // Arguments are passed by position: episode title, show title, then duration.
    return NielsenProgramMetadata(
        episodeTitle ?: "",
        showTitle ?: "",
        duration,
    )
}
