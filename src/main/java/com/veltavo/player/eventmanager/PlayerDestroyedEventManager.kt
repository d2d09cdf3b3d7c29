/*
 * Keeps the current chapter in step with progress events. It then maps each incoming event through
 * this manager and emits every non-null payload.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.map
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData

class PlayerDestroyedEventManager(
    private val eventEmitter: ISDKEventEmitter
) : VideoPeriodEventManager() {

    override fun onEventData(eventReportData: EventReportData) {
        super.onEventData(eventReportData = eventReportData)
        when (eventReportData) {
            is PlaybackEventReportData -> {
                val event = eventReportData.payload
                when (event) {
                    is PlaybackProgressEvent -> onPlaybackProgressEvent(playbackProgressEvent = event)
                    else -> {}
                }
            }
            else -> {}
        }
        // Runs after the state updates above, so whatever the mapping reads from this manager
        // already reflects the current event.
        eventReportData.map(eventsManager = this).forEach { event ->
            event?.let {
                eventEmitter.emitPayload(it)
            }
        }
    }

    override fun onPlaybackProgressEvent(playbackProgressEvent: PlaybackProgressEvent) {
        super.onPlaybackProgressEvent(playbackProgressEvent)
        // Recomputes only when there is no current period or the playhead has left it. For
        // example, with a period at start 0 and duration 30000, a playhead of 30500 falls outside
        // 0..30000 and triggers a lookup, while 30000 stays in the period because the range is
        // inclusive.
        this.currentPeriod?.let {
            if (!it.isPlayheadInCurrentChapter(contentPlayheadMs.value)) {
                updateCurrentPeriod(contentPlayheadMs.value)
            }
        } ?: updateCurrentPeriod(contentPlayheadMs.value)
    }
}
