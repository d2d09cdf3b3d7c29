/*
 * Describes a beacon of an ad break, adding which break beacon it was to the inherited sent or
 * acknowledged action.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes

interface BeaconAdBreakSchema :
    BeaconSchema,
    EventStreamsAdBreakAttributes {

    val beaconType: BeaconType

    enum class BeaconType(val type: String) {
        IMPRESSION("impression"),
        COMPLETE("complete")
    }
}
