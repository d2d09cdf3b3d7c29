/*
 * Defines the range-boundary events for ads, chapters and targeted promos. Each event marks where
 * a range starts or ends (isRangeStart) at a playback position. Each subtype also has index-only
 * comparisons that ignore timeOffset and isRangeStart, so a range's start event and its end event
 * match each other, which data-class equals would not allow.
 */
package com.veltavo.adtech.sdk.compat.rangesignaling

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.AdModuleEvent

sealed class CompatRangeChanged : AdModuleEvent {
    abstract val timeOffset: Playback.Position
    abstract val isRangeStart: Boolean

    data class Ad(
        val adIndexInBreak: Int,
        val adBreakIndex: Int,
        override val timeOffset: Playback.Position,
        override val isRangeStart: Boolean,
    ) : CompatRangeChanged() {

        /**
         * Example: Ad(1, 2, t0, true) and Ad(1, 2, t5, false) give true here, while equals gives
         * false.
         */
        fun equalsByIndices(other: Ad): Boolean {
            return adBreakIndex == other.adBreakIndex &&
                adIndexInBreak == other.adIndexInBreak
        }
    }

    data class Chapter(
        val chapterIndex: Int,
        override val timeOffset: Playback.Position,
        override val isRangeStart: Boolean,
    ) : CompatRangeChanged() {

        fun equalsByIndex(other: Chapter): Boolean {
            return chapterIndex == other.chapterIndex
        }
    }

    /**
     * Compared the same way as Ad: by break index plus position within the break.
     */
    data class TargetedPromo(
        val promoIndexInBreak: Int,
        val promoBreakIndex: Int,
        override val timeOffset: Playback.Position,
        override val isRangeStart: Boolean,
    ) : CompatRangeChanged() {

        fun equalsByIndices(other: TargetedPromo): Boolean {
            return promoBreakIndex == other.promoBreakIndex &&
                promoIndexInBreak == other.promoIndexInBreak
        }
    }

    /**
     * Only Ad with Ad, Chapter with Chapter and TargetedPromo with TargetedPromo are compared by
     * index; every other pairing returns false.
     */
    fun equalsByIndex(other: CompatRangeChanged): Boolean {
        return when {
            this is Ad && other is Ad -> equalsByIndices(other)
            // The smart cast makes other a Chapter, so this resolves to Chapter's own overload
            // rather than recursing into this function. The same happens on the lines beside it.
            this is Chapter && other is Chapter -> equalsByIndex(other)
            this is TargetedPromo && other is TargetedPromo -> equalsByIndices(other)
            else -> return false
        }
    }
}
