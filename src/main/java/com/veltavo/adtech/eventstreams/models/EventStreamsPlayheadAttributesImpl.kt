/*
 * Holds the three playhead positions, which are either passed in directly or read from a
 * StreamTime.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes

internal class EventStreamsPlayheadAttributesImpl(
    override val contentPosition: Playback.Position,
    override val streamPosition: Playback.Position,
    override val wallClock: Playback.Position
) : EventStreamsPlayheadAttributes {

    /**
     * This constructor reads streamTime's position properties only once, when the object is
     * constructed.
     */
    constructor(streamTime: StreamTime) : this(
        contentPosition = streamTime.contentPosition,
        streamPosition = streamTime.streamPosition,
        wallClock = streamTime.streamPosition
    )
}
