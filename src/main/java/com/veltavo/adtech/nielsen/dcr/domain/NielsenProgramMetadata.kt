/*
 * Holds a program title, an episode title and a playback duration.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Playback

data class NielsenProgramMetadata(
    val programTitle: String,
    val episodeTitle: String,
    val programDuration: Playback.Duration
)
