package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.eventstreams.attributes.EventStreamsLinearAdAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema

/**
 * This is the data class where we will group all the attributes needed to publish an EventStreams SSAI beacon ad event.
 *
 * EventStreamsLinearAdAttributes is defined by SsaiLinearAdAttributesImpl
 * EventStreamsStreamAttributes is defined by SsaiStreamAttributesImpl
 * EventStreamsPlayheadAttributes is defined by SsaiPlayheadAttributesImpl
 */
internal data class SsaiBeaconAdSchemaImpl(
    override val action: BeaconSchema.Action,
    override val beaconUrl: String,
    override val beaconType: BeaconAdSchema.BeaconType,
    override val beaconIndex: Int,
    private val linearAdAttributes: EventStreamsLinearAdAttributes,
    private val streamAttributes: EventStreamsStreamAttributes,
    private val playheadAttributes: EventStreamsPlayheadAttributes,
) : BeaconAdSchema,
    EventStreamsLinearAdAttributes by linearAdAttributes,
    EventStreamsStreamAttributes by streamAttributes,
    EventStreamsPlayheadAttributes by playheadAttributes {

    // Falls back to a user initiated start when the stream attributes do not provide one
    override val playbackStartType: EventStreamsPlaybackStartType
        get() = streamAttributes.playbackStartType ?: EventStreamsPlaybackStartType.USER_INITIATED
}
