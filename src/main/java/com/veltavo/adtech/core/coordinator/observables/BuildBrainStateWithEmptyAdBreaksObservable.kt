/*
 * Adds the forecast entries of an ad break into the BrainState stream after the ad-skip module
 * reports that break as empty. Module output events and brain states are merged and folded into a
 * pair holding any pending empty-break event and the latest brain state. A pending event is
 * applied on the next Play state whose position has passed all of that break's entries. That
 * state's entries then get the break's entries prepended and the pending event is cleared.
 * distinctUntilChanged drops the repeated brain state that the fold emits when only the pending
 * event changed.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.adskip.AdSkipModuleOutputEvent
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.coordinator.helpers.initialBrainState
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import io.reactivex.Observable

/**
 * The scan seed pairs no pending event with initialBrainState; skip(1) keeps it from being
 * emitted.
 */
private val INIT: Pair<AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed?, BrainState> = Pair(null, initialBrainState)

internal fun buildBrainStateWithEmptyAdBreaksObservable(
    brainStateObservable: Observable<BrainState>,
    moduleOutputEvents: Observable<AdModuleEvent>,
): Observable<BrainState> {
    return Observable
        .merge(
            moduleOutputEvents.ofType(
                AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed::class.java
            ),
            brainStateObservable
        )
        .scan(INIT, ::emptyBreakReduceFunction)
        .skip(1)
        .map { it.second }
        .distinctUntilChanged()
}

private fun emptyBreakReduceFunction(
    previousState: Pair<AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed?, BrainState>,
    value: Any
): Pair<AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed?, BrainState> {
    // The first element is the pending empty-break event, and the second is the brain state to
    // emit.
    val (previousEmptyAdBreakOutputEvent, previousBrainState) = previousState
    return when (value) {
        is AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed -> {
            // A newer empty-break event replaces any pending one and re-emits the same brain
            // state.
            Pair(value, previousBrainState)
        }

        is BrainState -> {
            when {
                // The entries are applied only on a Play state, not on heartbeats or other
                // playhead events.
                value.playheadEvent is PlayerAdapterEvent.Play && previousEmptyAdBreakOutputEvent != null -> {
                    val emptyBreakEntries = findEmptyBreakEntries(previousEmptyAdBreakOutputEvent, value)
                    // While the empty break still lies ahead of the stream position, keep the cached output event
                    // and wait.
                    if (emptyBreakEntries.any { it.streamPosition > value.streamPosition }) {
                        Pair(previousEmptyAdBreakOutputEvent, value)
                    } else {
                        // Get next value
                        val newBrainState: BrainState =
                            value.copy(
                                timelineEntries = emptyBreakEntries + value.timelineEntries
                            )
                        // Clearing the pending event keeps the same entries from being injected
                        // twice. If no forecast entries match the break index, the list is empty
                        // and the event is cleared with nothing added.
                        Pair(null, newBrainState)
                    }
                }
                else -> {
                    // Keep waiting for the correct BrainState
                    Pair(previousState.first, value)
                }
            }
        }

        else -> {
            // Keep waiting for the correct BrainState
            Pair(previousEmptyAdBreakOutputEvent, previousBrainState)
        }
    }
}

private fun findEmptyBreakEntries(
    emptyBreak: AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed,
    brainState: BrainState
) = brainState.timelineState.forecastTimeline.filter {
    // All AdBreakEntry items for the reported break index are matched, taken from the current
    // state's forecast timeline.
    it is TimelineEntry.AdBreakEntry && it.adBreakIndex == emptyBreak.adBreakIndex
}
