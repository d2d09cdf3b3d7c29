package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.BeaconTelemetryEvent
import com.veltavo.adtech.sdk.telemetry.NonLinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes

/**
 *  The event that gets sent when a Non Linear beacon is sent.
 *
 *  @param attributes The attributes of the Non Linear Beacon sent.
 */
data class NonLinearAdBeaconEvent(
    override val attributes: Attributes
) : BeaconTelemetryEvent {

    /**
     * Fixed for every instance, so beacons differ only in their attributes, which must supply all
     * four attribute interfaces combined below.
     */
    override val subdomain: String = "core"
    override val name: String = "com.ralranex.adtech.core.NonLinearAdBeaconSent"

    /**
     * The attributes of the Non Linear Beacon sent.
     *
     */
    interface Attributes : NonLinearAdAttributes, VastAdBeaconAttributes,
        PlayheadAttributes, PlaybackAttributes
}
