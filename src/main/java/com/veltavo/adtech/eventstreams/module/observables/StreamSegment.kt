/*
 * Models the stream as a sequence of ad break or chapter segments. Each segment exposes the start
 * offset of the break or chapter it wraps, and also implements the matching state interface.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.modules.events.AdBreakState
import com.veltavo.adtech.core.modules.events.ChapterState

internal sealed class StreamSegment {
    abstract val timeOffset: Playback.Position

    data class AdBreakSegment(
        override val adBreakIndex: Int,
        override val adBreak: AdBreak
    ) : StreamSegment(), AdBreakState {
        override val timeOffset: Playback.Position = adBreak.timeOffset
        /**
         * Equality and hash use only the index and offset, so two segments with the same index and
         * offset but different AdBreak objects compare equal.
         */
        override fun equals(other: Any?): Boolean = other is AdBreakSegment &&
            adBreakIndex == other.adBreakIndex &&
            timeOffset == other.timeOffset
        override fun hashCode(): Int = timeOffset.hashCode() + adBreakIndex
    }

    data class ChapterSegment(
        override val chapterIndex: Int,
        override val chapter: Chapter
    ) : StreamSegment(), ChapterState {
        override val timeOffset: Playback.Position = chapter.timeOffset
        /**
         * Follows the same rule as AdBreakSegment, so chapter contents are ignored when comparing.
         */
        override fun equals(other: Any?): Boolean = other is ChapterSegment &&
            chapterIndex == other.chapterIndex &&
            timeOffset == other.timeOffset
        override fun hashCode(): Int = timeOffset.hashCode() + chapterIndex
    }
}
