/*
 * Holds one seek decision: whether to seek, the target position, the reason, and an optional
 * trigger cap.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Playback

data class SeekOnChapterEndState(
        val triggerTimeCapForSeek: Playback.Position?,
        val shouldSeek: Boolean,
        val positionToSeekTo: Playback.Position,
        val seekReason: SeekReason
)
