/*
 * Describes a beacon of a linear ad: which tracking beacon it was, its index, and the inherited
 * sent or acknowledged action.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsLinearAdAttributes

interface BeaconAdSchema :
    BeaconSchema,
    EventStreamsLinearAdAttributes {

    val beaconType: BeaconType
    val beaconIndex: Int

    /**
     * Quartile and click-tracking beacons exist only here; the ad-break beacon type has just
     * impression and complete.
     */
    enum class BeaconType(val type: String) {
        IMPRESSION("impression"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        CLICK_TRACKING("clickTracking")
    }
}
