/*
 * Sealed base for viewability beacon telemetry events; subclasses supply attributes and a short
 * name, from which the event name is built, while the subdomain stays constant.
 */
package com.veltavo.adtech.sdk.viewability.telemetry.events

import com.veltavo.adtech.sdk.telemetry.BeaconTelemetryEvent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes

sealed class ViewabilityEvent(
    override val attributes: Attributes,
    shortName: String
): BeaconTelemetryEvent {
    /**
     * Combines VAST beacon, playhead and playback attributes and adds the ad and ad-break IDs.
     */
    interface Attributes: VastAdBeaconAttributes, PlayheadAttributes, PlaybackAttributes {
        val adId: String
        val adBreakId: String
    }
    /**
     * For example, shortName "error" gives "com.ralranex.adtech.viewability.error".
     */
    override val name = "com.ralranex.adtech.$ADTECH_VIEWABILITY_SUBDOMAIN.$shortName"
    override val subdomain = ADTECH_VIEWABILITY_SUBDOMAIN
}
