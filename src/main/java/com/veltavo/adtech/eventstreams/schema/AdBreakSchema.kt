/*
 * Describes an ad-break event for the event streams: the shared attributes, the ad-break
 * attributes, and whether the break started or completed.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes

interface AdBreakSchema :
    EventStreamsAttributes,
    EventStreamsAdBreakAttributes {

    val action: Action

    /**
     * type holds the string written for each action.
     */
    enum class Action(val type: String) {
        START("start"),
        COMPLETE("complete")
    }
}
