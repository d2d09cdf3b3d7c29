/*
 * Combines stream and playhead attributes into one type and narrows the playback start type to
 * non-null.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType

interface EventStreamsAttributes :
    EventStreamsStreamAttributes,
    EventStreamsPlayheadAttributes {

    override val playbackStartType: EventStreamsPlaybackStartType
}
