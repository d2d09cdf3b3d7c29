/*
 * Assembles the full event attributes by delegating stream and playhead properties to two separate
 * objects and converting the core playback start type into the event stream enum. The secondary
 * constructor builds both delegates from StreamMetadata and StreamTime.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes

internal class EventStreamsAttributesImpl(
    streamAttributes: EventStreamsStreamAttributes,
    playheadAttributes: EventStreamsPlayheadAttributes,
    playbackStartType: PlaybackStartType
) :
    EventStreamsAttributes,
    EventStreamsStreamAttributes by streamAttributes,
    EventStreamsPlayheadAttributes by playheadAttributes {

    /**
     * Overrides the stream delegate's nullable start type with a converted value that is never
     * null.
     */
    override val playbackStartType: EventStreamsPlaybackStartType = playbackStartType.toEventStreamsDomain()

    /**
     * The start type here comes from context.playbackStartedBy, not from the stream delegate.
     */
    constructor(
        context: StreamMetadata,
        streamTime: StreamTime
    ) : this(
        streamAttributes = EventStreamsStreamsAttributesImpl(context, streamTime.totalStreamWatched),
        playheadAttributes = EventStreamsPlayheadAttributesImpl(streamTime),
        playbackStartType = context.playbackStartedBy
    )
}
