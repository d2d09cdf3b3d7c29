/*
 * Holds one VAST tracking beacon's index, URL, event and typeCount as an immutable
 * VastAdBeaconAttributes value.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes

data class VastAdBeaconAttributesImpl(
    override val beaconIndex: Int,
    override val url: String,
    override val vastTrackingEvent: VastAdBeaconAttributes.VastTrackingEvent,
    override val typeCount: Int,
) : VastAdBeaconAttributes
