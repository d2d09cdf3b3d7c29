package com.ralranex.beam.player.timelinemanager.common.boundarydetector

import com.veltavo.player.common.models.timeline.LeafRange

/**
 * Used by a [RangeBoundaryDetector] to publish models back to the timeline manager.
 */
interface BoundaryTransitionPublisher {

    /**
     * Called by the [RangeBoundaryDetector] when a new range is detected.
     */
    suspend fun publishRangeChangedState(
        previousLeafRange: LeafRange?,
        currentLeafRange: LeafRange,
        isStart: Boolean
    )

    /**
     * Called by the [RangeBoundaryDetector] when a range finishes.
     */
    suspend fun publishRangeCompletedState(leafRange: LeafRange)

    /**
     * Called by the [RangeBoundaryDetector] to communicate the range it has skipped due a scrub operation.
     */
    suspend fun publishRangeSkippedState(leafRange: LeafRange, isStart: Boolean)
}
