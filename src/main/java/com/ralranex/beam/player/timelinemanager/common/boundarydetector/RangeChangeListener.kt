package com.ralranex.beam.player.timelinemanager.common.boundarydetector

import com.veltavo.player.common.models.timeline.LeafRange

/**
 * Defines the contract for listening to boundary events from a class that has implemented [RangeBoundaryDetector].
 */
interface RangeChangeListener {

    /**
     * The [BoundaryTransitionPublisher] handles sending comms back to the [RangeBoundaryDetector].
     * Setting this property on the [RangeChangeListener] will establish
     * communications between the two.
     */
    var boundaryTransitionPublisher: BoundaryTransitionPublisher

    /**
     * Called when a new range boundary is entered. New content is ready to be played.
     */
    suspend fun onRangeChanged(previousRange: LeafRange?, newRange: LeafRange, isStart: Boolean)

    /**
     * Called when a range is finished.
     */
    suspend fun onRangeCompleted(completedRange: LeafRange)

    /**
     * Called when a range boundary is skipped.
     */
    suspend fun onRangeSkipped(newActiveRange: LeafRange, prevRangeCompleted: Boolean)
}
