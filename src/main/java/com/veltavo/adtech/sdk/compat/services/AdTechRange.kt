/*
 * Wraps either a chapter or an ad break in one sealed type, so callers read duration and start
 * offset the same way and branch exhaustively on both cases.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter

sealed class AdTechRange {
    abstract val duration: Playback.Duration
    abstract val timeOffset: Playback.Position

    /**
     * Equality and hashing come from the wrapped chapter alone, since only constructor parameters
     * take part.
     */
    data class ChapterRange(
        val chapter: Chapter) : AdTechRange() {
        override val duration = chapter.duration
        override val timeOffset = chapter.timeOffset
    }

    data class AdBreakRange(
        val adBreak: AdBreak) : AdTechRange() {
        override val duration = adBreak.duration
        override val timeOffset = adBreak.timeOffset
    }
}
