package com.veltavo.player.reporting

import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData

/**
 * A destination for the player's reports: instrumentation flows and events, dispatched by
 * [Reporter] to every enabled sink.
 */
interface ReporterSink {
    fun isEnabled(): Boolean

    fun initialize() {}

    fun instrument(instrumentationData: InstrumentationFlowReportData)

    fun event(eventData: EventReportData) {}

    fun flush() {}
}
