package com.veltavo.adtech.sdk.telemetry

/**
 * A named telemetry event of one subdomain (core, brightline, ...), handed to the collectors.
 */
interface TelemetryEvent : TelemetryLogRecord {
    val name: String
    val subdomain: String
}
