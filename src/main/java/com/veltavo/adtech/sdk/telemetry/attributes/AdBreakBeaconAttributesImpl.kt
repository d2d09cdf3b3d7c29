/*
 * Data-class implementation of AdBreakBeaconAttributes that carries one ad-break beacon's tracking
 * event, index, URL and type count, with no extra logic.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes

data class AdBreakBeaconAttributesImpl(
    override val adBreakTrackingEvent: AdBreakBeaconAttributes.AdBreakTrackingEvent,
    override val beaconIndex: Int,
    override val url: String,
    override val typeCount: Int
) : AdBreakBeaconAttributes
