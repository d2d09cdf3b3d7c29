/*
 * Forwards overlay report data to the emitter after mapping it to a payload; other report types
 * are ignored, and a null mapping result emits nothing.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.map
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.OverlayEventReportData

class OverlayEventManager(
    private val isdkEventEmitter: ISDKEventEmitter,
) : EventsManager {
    override fun onEventData(eventReportData: EventReportData) {
        when (eventReportData) {
            is OverlayEventReportData<*> -> {
                eventReportData.map()?.let(isdkEventEmitter::emitPayload)
            }
            else -> {}
        }
    }
}
