/*
 * Describes a beacon fired for an ad-break tracking event, taking the beacon type from that
 * event's strVal, e.g. COMPLETE gives "complete".
 */
package com.veltavo.adtech.sdk.telemetry

interface AdBreakBeaconAttributes : BeaconAttributes {
    val adBreakTrackingEvent: AdBreakTrackingEvent
    override val beaconType: String get() = adBreakTrackingEvent.strVal

    enum class AdBreakTrackingEvent(val strVal: String) {
        SLOT_IMPRESSION("slotImpression"),
        COMPLETE("complete"),
    }
}
