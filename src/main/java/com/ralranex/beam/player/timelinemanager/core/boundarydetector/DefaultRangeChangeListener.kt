package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.veltavo.player.common.models.timeline.LeafRange
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.BoundaryTransitionPublisher
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.RangeChangeListener

/**
 * A listener implementation that propagates range transitions within a playback timeline
 * to the [BoundaryTransitionPublisher].
 */
internal class DefaultRangeChangeListener(override var boundaryTransitionPublisher: BoundaryTransitionPublisher) : RangeChangeListener {

    /**
     * Called when a new range becomes active.
     *
     * @param previousRange The previously active range, if any
     * @param newRange The leaf range that is now active
     * @param isPassingThroughMandatoryMarker Whether the range is passing through a mandatory marker
     */
    override suspend fun onRangeChanged(previousRange: LeafRange?, newRange: LeafRange, isPassingThroughMandatoryMarker: Boolean) {
        boundaryTransitionPublisher.publishRangeChangedState(
            previousLeafRange = previousRange,
            currentLeafRange = newRange,
            isStart = isPassingThroughMandatoryMarker
        )
    }

    /**
     * Called when a range has been completed.
     */
    override suspend fun onRangeCompleted(range: LeafRange) {
        boundaryTransitionPublisher.publishRangeCompletedState(leafRange = range)
    }

    /**
     * Called when a range has been skipped.
     */
    override suspend fun onRangeSkipped(range: LeafRange, isPassingThroughMandatoryMarker: Boolean) {
        boundaryTransitionPublisher.publishRangeSkippedState(leafRange = range, isStart = isPassingThroughMandatoryMarker)
    }
}
