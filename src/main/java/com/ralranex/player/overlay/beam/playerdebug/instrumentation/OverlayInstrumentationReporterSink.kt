/*
 * Hands every instrumentation flow report this sink receives to the overlay's list adapter.
 * Events, flush and initialize just defer to the ReporterSink defaults, and isEnabled always
 * returns true.
 */
package com.ralranex.player.overlay.beam.playerdebug.instrumentation

import com.veltavo.player.reporting.ReporterSink
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData

internal class OverlayInstrumentationReporterSink(
    private val instrumentationItemAdapter: InstrumentationItemAdapter
) : ReporterSink {
    override fun event(data: EventReportData) {
        super.event(data)
    }

    override fun flush() {
        super.flush()
    }

    override fun initialize() {
        super.initialize()
    }

    override fun instrument(instrumentationData: InstrumentationFlowReportData) {
        instrumentationItemAdapter.onNewReportFlowDataAvailable(instrumentationData)
    }

    override fun isEnabled() = true
}
