package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * Logged when a beacon of [NonLinearAdBeaconEvent] could not be sent or was rejected by the server.
 */
data class NonLinearAdBeaconErrorEvent(
    override val attributes: Attributes,
) : TelemetryErrorEvent {

    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.NonLinearAdBeaconFailed"
    override val subdomain = ADTECH_CORE_SUBDOMAIN
    override val message: String = "Beacon failed: ${attributes.result}"

    interface Attributes : NonLinearAdBeaconEvent.Attributes, HttpErrorResultAttributes
}
