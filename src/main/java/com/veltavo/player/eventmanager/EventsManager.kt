package com.veltavo.player.eventmanager

import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData

/**
 * EventsManager is the small interface to allow SDKs to receive events.
 * Some implementors may use these events to update their specific state of analytics system.
 */
interface EventsManager {
    /**
     * Underlying implementations can override this to listen to event reports to be sent to this sink if they wish
     *
     * @param eventReportData The event payload data.
     */
    fun onEventData(eventReportData: EventReportData)

    /**
     * Underlying implementations can override this to listen to event reports to be sent to this sink if they wish
     *
     * @param instrumentationData The instrumentation payload data.
     */
    fun onInstrumentationData(instrumentationData: InstrumentationFlowReportData) {}

    /**
     * Underlying implementations can override this to do any actions needed to be able to reset all their state
     * and be ready for a new analytics session.
     */
    fun flush() {}
}
