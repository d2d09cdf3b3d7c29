package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import kotlinx.serialization.json.Json

/**
 * Receives what the SDK's telemetry records: every logged event, and every span when it ends.
 * The telemetry that holds a collector sets its beacon allow-list and JSON encoder.
 */
interface TelemetryCollector {
    var allowedBeaconRegex: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AllowedBeaconRegex?

    var jsonEncoder: Json?

    fun collectEvent(event: TelemetryEvent)

    fun collectTrace(span: TelemetrySpan) {}

    /**
     * A collector that reports forensic traces overrides this; any other takes the span as is.
     */
    fun collectTrace(
        span: TelemetrySpan,
        forensics: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.Forensics,
    ) = collectTrace(span)
}
