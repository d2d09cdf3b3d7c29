package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Playback

internal data class NielsenProgramMetadata(
    val programTitle: String,
    val episodeTitle: String,
    val programDuration: Playback.Duration
)
