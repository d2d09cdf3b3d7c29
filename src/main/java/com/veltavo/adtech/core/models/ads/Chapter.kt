/*
 * Pairs a playback start position with a length to mark a chapter.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback

data class Chapter(
    val timeOffset: Playback.Position,
    val duration: Playback.Duration
)
