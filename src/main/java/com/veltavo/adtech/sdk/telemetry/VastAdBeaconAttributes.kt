/*
 * Describes beacon attributes for VAST tracking events, and derives the inherited beaconType from
 * the event that is chosen.
 */
package com.veltavo.adtech.sdk.telemetry

interface VastAdBeaconAttributes : BeaconAttributes {

    /**
     * beaconType is computed on every read from vastTrackingEvent, so MIDPOINT yields "midpoint"
     * and implementers supply only the event.
     */
    override val beaconType: String
        get() = vastTrackingEvent.strVal

    val vastTrackingEvent: VastTrackingEvent

    enum class VastTrackingEvent(val strVal: String) {
        IMPRESSION("impression"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        CLICK_TRACKING("clickTracking"),
        PROMO_PAUSE("promoPause"),
        PROMO_RESUME("promoResume"),
        PROMO_SKIP("promoSkip")
    }
}
