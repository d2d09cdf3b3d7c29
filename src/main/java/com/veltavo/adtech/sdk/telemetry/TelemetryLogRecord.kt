/*
 * Describes a telemetry log record; implementers must supply attributes, while the other members
 * have defaults.
 */
package com.veltavo.adtech.sdk.telemetry

interface TelemetryLogRecord {

    val message: String?
        get() = null

    val severity: Severity
        get() = Severity.DEBUG

    val attributes: TelemetryAttributes
}
