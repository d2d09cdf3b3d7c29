/*
 * Turns playhead positions into quartile events by measuring each one against the ad start held in
 * the shared PlayingAdState. Each quartile fires at most once because its flag is set in that
 * state before emitting, and later positions skip it. The start playhead must be set before emit
 * is called, for example by AdStartPlayheadCheck on its first check.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdFirstQuartile
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdMidpoint
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdThirdQuartile
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.PlayingAdState
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.FlowCollector

/**
 * Inspects the playhead [Position] and emits a series of advancement AdEvents provided they have not yet been emitted
 */
class PlayingAdEventEmitter(
    private val state: PlayingAdState,
    private val downstream: FlowCollector<AdEvent>
) : FlowCollector<Position> {
    override suspend fun emit(value: Position) {
        // Throws if no ad start has been recorded yet.
        val adTimer = value.minus(state.adStartPlayhead!!)
        // An offset that is not below the ad duration never fires. The checks are independent, so
        // a jump past several offsets emits each reached quartile in order.
        if (!state.q1Fired && adTimer >= state.q1Offset && state.q1Offset < state.range.duration) {
            state.q1Fired = true
            downstream.emit(AdFirstQuartile(value))
        }
        if (!state.q2Fired && adTimer >= state.q2Offset && state.q2Offset < state.range.duration) {
            state.q2Fired = true
            downstream.emit(AdMidpoint(value))
        }
        if (!state.q3Fired && adTimer >= state.q3Offset && state.q3Offset < state.range.duration) {
            state.q3Fired = true
            downstream.emit(AdThirdQuartile(value))
        }
    }
}
