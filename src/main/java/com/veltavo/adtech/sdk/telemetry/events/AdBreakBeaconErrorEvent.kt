package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * Logged when a beacon of [AdBreakBeaconEvent] could not be sent or was rejected by the server.
 */
data class AdBreakBeaconErrorEvent(
    override val attributes: Attributes,
) : TelemetryErrorEvent {

    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.AdBreakBeaconFailed"
    override val subdomain = ADTECH_CORE_SUBDOMAIN
    override val message: String = "Beacon failed: ${attributes.result}"

    interface Attributes : AdBreakBeaconEvent.Attributes, HttpErrorResultAttributes
}
