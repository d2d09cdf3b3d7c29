/*
 * Base of the ad, ad-break and video-view beacon schemas: common and beacon attributes, plus
 * whether the beacon was sent or acknowledged.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes

interface BeaconSchema :
    EventStreamsAttributes,
    EventStreamsBeaconAttributes {

    val action: Action

    enum class Action(val type: String) {
        SENT("sent"),
        ACKNOWLEDGED("acknowledged")
    }
}
