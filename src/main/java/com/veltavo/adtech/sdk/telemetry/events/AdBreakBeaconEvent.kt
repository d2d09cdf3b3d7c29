package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.BeaconTelemetryEvent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

/**
 * Equality, hashCode and copy cover attributes only; name (com.ralranex.adtech.core.AdBreakBeaconSent)
 * and subdomain are fixed in the body.
 */
data class AdBreakBeaconEvent(
    override val attributes: Attributes,
) : BeaconTelemetryEvent {

    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.AdBreakBeaconSent"
    override val subdomain = ADTECH_CORE_SUBDOMAIN

    interface Attributes : AdBreakBeaconAttributes, AdBreakAttributes, PlayheadAttributes, PlaybackAttributes
}
