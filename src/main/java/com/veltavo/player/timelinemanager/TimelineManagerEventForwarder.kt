/*
 * Forwards timeline range changes to the event publisher. On construction, a background coroutine
 * collects the manager's active range flow and ignores null states. Each non-null state starts two
 * UI-scope coroutines: one publishes a range-change event at once, and the other waits for that
 * range to complete before publishing a range-end event.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.player.timelinemanager.common.TimelineManager
import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimelineManagerEventForwarder(
    private val timelineManager: TimelineManager,
    private val eventPublisher: EventPublisher,
    private val uiCoroutineScope: CoroutineScope,
    backgroundCoroutineScope: CoroutineScope,
) {
    /**
     * Collection begins as soon as the object is built and stops when the background scope is
     * cancelled.
     */
    init {
        backgroundCoroutineScope.launch {
            launch {
                timelineManager.activeRange
                    .collect { activeRangeState ->
                        if (activeRangeState != null) {
                            PLogger.d("ActiveRangeState: $activeRangeState")
                            onActiveRangeChanged(activeRangeState = activeRangeState)
                            // The end watcher is launched separately, so awaiting completion never
                            // holds up collection. A new state that arrives while an earlier range
                            // is still pending leaves both waiters active.
                            onRangeEnded(activeRangeState = activeRangeState)
                        }
                    }
            }
        }
    }

    private fun onActiveRangeChanged(activeRangeState: ActiveRangeState) {
        uiCoroutineScope.launch {
            eventPublisher.publishEvent(
                RangeChangeEvent.ActiveRangeChangeEvent(
                    range = activeRangeState.activeRange,
                    atRangeStart = activeRangeState.playedFromRangeStart,
                ),
            )
        }
    }

    private fun onRangeEnded(activeRangeState: ActiveRangeState) {
        uiCoroutineScope.launch {
            // Suspends only this coroutine until the range reports how it finished. That reason is
            // passed on unchanged as completed.
            val endedCompletionReason = activeRangeState.completed.await()
            eventPublisher.publishEvent(
                RangeChangeEvent.RangeEndEvent(
                    range = activeRangeState.activeRange,
                    completed = endedCompletionReason,
                ),
            )
        }
    }
}
