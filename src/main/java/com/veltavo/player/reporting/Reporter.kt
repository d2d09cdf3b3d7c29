/*
 * Keeps a process-wide list of reporter sinks and forwards instrumentation flows, events and
 * flushes to the enabled ones. initialize adds and initializes the given sinks and compiles the
 * flow URI filter from the global instrumentation configuration. instrument does nothing until
 * then, while event and flush forward at any time. reset clears sinks, flags and filter so a later
 * initialize starts over.
 */
package com.veltavo.player.reporting

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.utils.log.PLogger

object Reporter {

    private const val LOG_TAG = "Reporter"

    private val reporterSinks = mutableListOf<ReporterSink>()
    private var initialized = false
    /**
     * Set when the configured filter fails to compile; while true every instrumentation flow is
     * dropped rather than reported unfiltered.
     */
    private var flowUriRegexInvalid = false

    private var flowUriFilterRegex: Regex? = null
        private set(value) {
            field = value
        }

    /**
     * A null, empty or blank filter gives no regex, which lets every flow through.
     */
    private fun getFlowUriRegexFromFlowUriFilter(flowUriFilter: String?) =
        if (flowUriFilter?.isNotBlank() == true) {
            try {
                Regex(flowUriFilter)
            } catch (exception: IllegalArgumentException) {
                flowUriRegexInvalid = true
                PLogger.e(LOG_TAG, exception, "Invalid flowUriFilter regex: $flowUriFilter")
                null
            }
        } else {
            null
        }

    private fun shouldReportInstrumentationFlow(instrumentationData: InstrumentationFlowReportData): Boolean {
        if (flowUriRegexInvalid) {
            return false
        }

        val regex = flowUriFilterRegex ?: return true
        // containsMatchIn needs only a substring match, so a filter of "start" accepts any flowUri
        // containing "start"; anchors are needed to demand a full match.
        return regex.containsMatchIn(instrumentationData.flowUri)
    }

    fun addSink(reporterSink: ReporterSink) {
        // Disabled sinks are refused here and never stored.
        if (!reporterSink.isEnabled()) {
            PLogger.w(LOG_TAG, "Attempting to add a disabled ReportSink: $reporterSink.")
            return
        }
        reporterSinks.add(reporterSink)
        // A sink added before initialize is initialized later along with the rest. The list does
        // not reject duplicates, so a sink added twice receives every call twice.
        if (initialized) {
            reporterSink.initialize()
        }
    }

    fun removeSink(reporterSink: ReporterSink) {
        reporterSinks.remove(reporterSink)
    }

    fun initialize(reporterSinks: List<ReporterSink>) {
        // A repeated call is ignored entirely, including the sinks it passes in.
        if (initialized) return

        this.reporterSinks.addAll(reporterSinks)

        this.reporterSinks.forEach {
            it.initialize()
        }

        flowUriFilterRegex = getFlowUriRegexFromFlowUriFilter(
            PlayerGlobalScope.instrumentationConfiguration.flowUriFilter
        )

        initialized = true
    }

    fun reset() {
        reporterSinks.clear()
        initialized = false

        flowUriFilterRegex = null
        flowUriRegexInvalid = false
    }

    fun instrument(instrumentationData: InstrumentationFlowReportData) {
        if (!initialized) return

        if (shouldReportInstrumentationFlow(instrumentationData)) {
            reporterSinks
                .filter { it.isEnabled() }
                .forEach {
                    it.instrument(instrumentationData)
                }
        }

        // A non-recoverable failure of a top-level flow flushes all sinks
        if (instrumentationData.flowState == "FAILED" &&
            instrumentationData.flowIsErrorRecoverable == false &&
            instrumentationData.flowParentName == null
        ) {
            // This flush runs even when the filter rejected the flow or the regex was invalid.
            flush()
        }
    }

    fun event(eventData: EventReportData) {
        reporterSinks
            .filter { it.isEnabled() }
            .forEach { it.event(eventData) }
    }

    fun flush() {
        reporterSinks
            .filter { it.isEnabled() }
            .forEach {
                it.flush()
            }
    }
}
