/*
 * Describes a linear-ad event for the event streams: the common and linear-ad attributes, the
 * playback action, and a pause flag alongside it.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsLinearAdAttributes

interface AdSchema :
    EventStreamsAttributes,
    EventStreamsLinearAdAttributes {

    val action: Action
    val isPaused: Boolean

    /**
     * Each action carries its camel-case string in type; pause and buffer come as separate start
     * and stop actions.
     */
    enum class Action(val type: String) {
        START("start"),
        PROGRESS("progress"),
        PAUSE_START("pauseStart"),
        PAUSE_STOP("pauseStop"),
        RESUME("resume"),
        BUFFER_START("bufferStart"),
        BUFFER_STOP("bufferStop"),
        STOP("stop"),
        COMPLETE("complete")
    }
}
