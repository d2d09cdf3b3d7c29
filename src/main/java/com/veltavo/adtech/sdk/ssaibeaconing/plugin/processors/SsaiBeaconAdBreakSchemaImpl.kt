/*
 * Builds one ad break beacon record by joining the beacon's action, URL and type with three
 * attribute objects, handing each attribute interface's members to the matching object through
 * Kotlin class delegation.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema

/**
 * All six values are constructor properties, so data-class equality and toString include the three
 * attribute objects; playbackStartType is the only member overridden rather than delegated.
 */
internal data class SsaiBeaconAdBreakSchemaImpl(
    override val action: BeaconSchema.Action,
    override val beaconUrl: String,
    override val beaconType: BeaconAdBreakSchema.BeaconType,
    private val adBreakAttributes: EventStreamsAdBreakAttributes,
    private val streamAttributes: EventStreamsStreamAttributes,
    private val playheadAttributes: EventStreamsPlayheadAttributes,
) : BeaconAdBreakSchema,
    EventStreamsAdBreakAttributes by adBreakAttributes,
    EventStreamsStreamAttributes by streamAttributes,
    EventStreamsPlayheadAttributes by playheadAttributes {
    // Falls back to a user-initiated start when the stream does not report one
    override val playbackStartType: EventStreamsPlaybackStartType
        get() = streamAttributes.playbackStartType ?: EventStreamsPlaybackStartType.USER_INITIATED
}
