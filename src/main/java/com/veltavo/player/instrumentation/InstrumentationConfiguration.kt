package com.veltavo.player.instrumentation

/**
 * Configuration for instrumentation monitoring.
 * This is used to configure the instrumentation system.
 *
 * @param instrumentationEnabled Flag to enable or disable the instrumentation system.
 * @param instrumentationServiceUrl The URL of the instrumentation service where data will be sent.
 * @param maxInstrumentationDepth The maximum depth of instrumentation to be captured.
 * @param sinkMaxReportPerBatch The maximum number of reports to be sent in a single batch.
 * @param sinkBatchTimeoutMs The timeout for sending a batch of reports.
 * @param enabledSinks List of sinks to be enabled for instrumentation data.
 * @param flowUriFilter URI filter for instrumentation data.
 */
data class InstrumentationConfiguration(
    val instrumentationEnabled: Boolean = false,
    val instrumentationServiceUrl: String? = null,
    val maxInstrumentationDepth: Int = 0,
    val sinkBatchTimeoutMs: Long = 10_000,
    val sinkMaxReportPerBatch: Int = 10,
    val enabledSinks: List<SinkType> = emptyList(),
    val flowUriFilter: String? = null
)
