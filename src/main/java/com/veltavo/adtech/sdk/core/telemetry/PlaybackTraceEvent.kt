/*
 * Base for core trace events: it sets the subdomain to "core" and builds each subclass's name by
 * prefixing its short name.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

sealed class PlaybackTraceEvent(shortName: String) : TelemetryEvent {
    /**
     * A shortName of "sessionMetadata" yields "com.ralranex.adtech.core.sessionMetadata".
     */
    override val name: String = "com.ralranex.adtech.core.$shortName"
    override val subdomain: String = "core"
}
