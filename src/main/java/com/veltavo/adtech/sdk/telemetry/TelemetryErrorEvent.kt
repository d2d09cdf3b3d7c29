package com.veltavo.adtech.sdk.telemetry

/**
 * A telemetry event reporting an error; its severity is ERROR.
 */
interface TelemetryErrorEvent : TelemetryEvent {
    override val severity: Severity
        get() = Severity.ERROR
}
