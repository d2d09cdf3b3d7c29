/*
 * Builds the program name, title and duration reported for a video from NielsenVideoMetadata,
 * choosing by StreamMode. The base duration spans the program window, and a 24-hour default is
 * used when either end is unknown.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.veltavo.player.common.models.StreamMode
import com.ralranex.adtech.common.Duration
import java.util.concurrent.TimeUnit

data class NielsenProgramMetadata constructor(
    val program: String,
    val title: String,
    val programDuration: Duration,
)

internal fun NielsenVideoMetadata.toNielsenProgramMetadata(
    totalContentDuration: Duration?,
): NielsenProgramMetadata {
    val programMetadata =
        NielsenProgramMetadata(
            program = this.episodeTitle.orEmpty(), // liveevent || vod || {episodeTitle}
            title = this.showTitle.orEmpty(), // live || on-demand content || {showTitle}
            programDuration = when {
                // Worked example: a start of 10 minutes and an end of 40 minutes give a 30-minute
                // duration.
                programStartTime != null && programEndTime != null -> programEndTime - programStartTime
                else -> Duration(24L, TimeUnit.HOURS)
            },
        )

    /**
     * Live content uses the window span; otherwise the caller's total content duration, which may
     * be null.
     */
    val duration = if (streamMode.isLiveContent()) programMetadata.programDuration else totalContentDuration
    /**
     * Channel keeps the titles; the other modes use fixed labels and zero duration when none is
     * known.
     */
    return when (streamMode) {
        StreamMode.Channel -> programMetadata
        StreamMode.Vod -> NielsenProgramMetadata(
            program = "vod",
            title = "on-demand content",
            programDuration = duration ?: Duration(0L),
        )
        StreamMode.StartOverLive, StreamMode.StartOverOnNow -> NielsenProgramMetadata(
            program = "liveevent",
            title = "live",
            programDuration = duration ?: Duration(0L),
        )
    }
}
