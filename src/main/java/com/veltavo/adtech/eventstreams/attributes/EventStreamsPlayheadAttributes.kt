/*
 * Holds the content, stream and wall-clock positions captured for an event.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Playback

interface EventStreamsPlayheadAttributes {
    val contentPosition: Playback.Position

    val streamPosition: Playback.Position

    val wallClock: Playback.Position
}
