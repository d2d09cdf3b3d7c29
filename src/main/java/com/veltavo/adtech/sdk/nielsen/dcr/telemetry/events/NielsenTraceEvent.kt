package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/** Nielsen-specific subclass of [TelemetryEvent]. */
sealed class NielsenTraceEvent(shortName: String) : TelemetryEvent {
    /**
     * For example, shortName "initializationError" yields
     * "com.ralranex.adtech.nielsendcr.initializationError".
     */
    override val name = "com.ralranex.adtech.nielsendcr.$shortName"
    override val subdomain = "nielsendcr"
}
