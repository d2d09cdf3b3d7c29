package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.BeaconTelemetryEvent
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes

/**
 * Equality, hashCode and copy cover attributes only; name (com.ralranex.adtech.core.LinearAdBeaconSent)
 * and subdomain are fixed in the body.
 */
data class LinearAdBeaconEvent(
    override val attributes: Attributes,
) : BeaconTelemetryEvent {

    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.LinearAdBeaconSent"
    override val subdomain = ADTECH_CORE_SUBDOMAIN

    interface Attributes : VastAdBeaconAttributes, LinearAdAttributes, PlayheadAttributes, PlaybackAttributes
}
