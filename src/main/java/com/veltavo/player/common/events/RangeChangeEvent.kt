package com.veltavo.player.common.events

import com.veltavo.player.common.models.timeline.LeafRange

/**
 * Sealed, so a when over these events needs only the two subclasses below; each overrides range so
 * it counts in their data-class equals and copy.
 */
sealed class RangeChangeEvent(open val range: LeafRange) : PlayheadAwarePlaybackEvent() {
    /**
     * [RangeChangeEvent] indicating a new [range] has begun.
     *
     * [atRangeStart] tells whether the event occurred at the start of [range].
     */
    data class ActiveRangeChangeEvent(
        override val range: LeafRange,
        val atRangeStart: Boolean
    ) : RangeChangeEvent(range)

    /**
     * [RangeChangeEvent] indicating that the active [range] has ended.
     *
     * [completed] tells whether the active range was completed.
     */
    data class RangeEndEvent(
        override val range: LeafRange,
        val completed: Boolean
    ) : RangeChangeEvent(range)
}
