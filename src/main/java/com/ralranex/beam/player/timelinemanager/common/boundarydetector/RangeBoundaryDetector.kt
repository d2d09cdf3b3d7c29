package com.ralranex.beam.player.timelinemanager.common.boundarydetector

import com.veltavo.player.common.models.timeline.LeafRange
import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import kotlinx.coroutines.flow.Flow

/**
 * Defines the contract for classes that can detect range boundary events. Each concrete
 * implementation relies on a different source to detect the aforementioned events.
 */
interface RangeBoundaryDetector {

    /**
     * Receives the range events this detector finds. Per its contract, the listener's
     * boundaryTransitionPublisher sends changed, completed and skipped states back to the
     * detector, so that property must be set before events flow.
     */
    val listener: RangeChangeListener

    /**
     * Emits states that contains information about the active range of the timeline. You can use
     * information in these state objects to control the behaviour of the timeline manager or
     * to update features on the UI.
     */
    val activeRangeState: Flow<ActiveRangeState>

    /**
     * Should be called by the timeline manager when a range that meets the boundary criteria has
     * been detected.
     */

    fun onTransitionToNewBoundary(previousLeafRange: LeafRange?, currentLeafRange: LeafRange, isStart: Boolean)

    /**
     * Should be called by the timeline manager when the threshold for leaving a boundary is met.
     */
    fun onLeavingCurrentBoundary(leafRange: LeafRange)

    /**
     * Should be called by the timeline manager when a range scrub operation is detected.
     */
    fun onSkippingCurrentBoundary(newActiveLeafRange: LeafRange, isStart: Boolean)
}
