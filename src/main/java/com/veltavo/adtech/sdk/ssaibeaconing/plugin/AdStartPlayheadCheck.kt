/*
 * Checks whether a playhead lies less than adEndThreshold after the ad start stored in the shared
 * state.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.PlayingAdState
import com.ralranex.adtech.common.Position

class AdStartPlayheadCheck(private val state: PlayingAdState) {
    suspend operator fun invoke(playhead: Position): Boolean {
        // With no start stored yet, this playhead is saved as the start, so the first call
        // compares an offset of zero.
        return playhead.minus(state.adStartPlayhead ?: playhead.also { state.adStartPlayhead = it }) < state.adEndThreshold
    }
}
