/*
 * Pairs a beacon's action and URL with the event-stream attributes for the playback moment it
 * fires at, and exposes those attributes directly through interface delegation.
 */
package com.veltavo.adtech.sdk.videoview.domain

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.eventstreams.schema.BeaconVideoViewSchema
import com.ralranex.adtech.common.Position

internal data class BeaconVideoViewSchemaImpl(
    val eventStreamsAttributes: EventStreamsAttributes,
    override val action: BeaconSchema.Action,
    override val beaconUrl: String
) : BeaconVideoViewSchema, EventStreamsAttributes by eventStreamsAttributes {

    /**
     * Builds the attributes from the session info and positions at the time of the beacon.
     */
    constructor(
        playbackSessionInfo: PlaybackSessionInfo,
        contentPosition: Position,
        streamPosition: Position,
        totalStreamWatched: Long,
        action: BeaconSchema.Action,
        beaconUrl: String
    ) : this(
        eventStreamsAttributes = EventStreamsAttributesImpl(
            playbackSessionInfo,
            contentPosition,
            streamPosition,
            totalStreamWatched
        ),
        action,
        beaconUrl
    )

    /**
     * Replaces the data class default so logs show only the action and URL, not the attributes.
     */
    override fun toString(): String {
        return "$action | $beaconUrl"
    }
}
