/*
 * Turns the sending and acknowledgement of branded-content beacons into event-streams beacon
 * records and hands them to the optional callbacks. When the callbacks are null, both emit methods
 * do nothing. Each emit builds a BrandedContentBeaconAdSchemaImpl that differs only in its action.
 * That record takes its beacon and ad attributes from implementations built from the beacon and
 * brandedContent, copies stream fields from the Stream, and copies positions from the progress
 * snapshot. Its ad-break fields are fixed values that describe one ad outside any real break.
 */
package com.veltavo.adtech.sdk.brandedcontent.eventstreams

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Beacon
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsAdAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsBeaconAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType
import com.veltavo.adtech.eventstreams.models.toEventStreamsDomain
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.eventstreams.schema.EventStreamsBeaconAttributes
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentBeacon
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentEventStreamsAdapter
import com.veltavo.adtech.sdk.brandedcontent.PlaybackStates
import com.veltavo.adtech.sdk.brandedcontent.Stream

internal class BrandedContentEventStreamsAdapterImpl(
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?
) : BrandedContentEventStreamsAdapter {

    /**
     * This when is an expression with no else branch, so any new BrandedContentBeacon subtype
     * fails to compile until it is mapped here.
     */
    private fun toEventStreamsBeaconType(beacon: BrandedContentBeacon): BeaconAdSchema.BeaconType {
        return when (beacon) {
            is BrandedContentBeacon.Impression -> BeaconAdSchema.BeaconType.IMPRESSION
            is BrandedContentBeacon.Complete -> BeaconAdSchema.BeaconType.COMPLETE
        }
    }

    /**
     * Records the ACKNOWLEDGED action and passes every other argument into the record unchanged.
     */
    override fun emitBeaconAcknowledgedEvent(
        beacon: BrandedContentBeacon,
        beaconIndex: Int,
        brandedContent: BrandedContent,
        stream: Stream,
        position: PlaybackStates.Progress
    ) {
        eventStreamsCallbacks?.emitBeaconAdSchema(
            BrandedContentBeaconAdSchemaImpl(
                action = BeaconSchema.Action.ACKNOWLEDGED,
                toEventStreamsBeaconType(beacon),
                beaconIndex,
                beacon,
                brandedContent,
                stream,
                position
            )
        )
    }

    override fun emitBeaconSentEvent(
        beacon: BrandedContentBeacon,
        beaconIndex: Int,
        brandedContent: BrandedContent,
        stream: Stream,
        position: PlaybackStates.Progress
    ) {
        eventStreamsCallbacks?.emitBeaconAdSchema(
            BrandedContentBeaconAdSchemaImpl(
                action = BeaconSchema.Action.SENT,
                toEventStreamsBeaconType(beacon),
                beaconIndex,
                beacon,
                brandedContent,
                stream,
                position
            )
        )
    }

    /**
     * Data-class equality and hashCode use all seven constructor values, including the whole
     * beacon and stream. The toString override shows only the action, the beacon and the index.
     */
    data class BrandedContentBeaconAdSchemaImpl(
        override val action: BeaconSchema.Action,
        override val beaconType: BeaconAdSchema.BeaconType,
        override val beaconIndex: Int,
        val beacon: Beacon,
        val brandedContent: BrandedContent,
        val stream: Stream,
        val position: PlaybackStates.Progress
    ) : BeaconAdSchema, EventStreamsBeaconAttributes by EventStreamsBeaconAttributesImpl(
        beacon
    ), EventStreamsAdAttributes by EventStreamsAdAttributesImpl(
        brandedContent
    ) {

        override val playbackStartType: EventStreamsPlaybackStartType =
            stream.playbackStartType.toEventStreamsDomain()
        /**
         * A null session id is reported as the literal unknown, so this field is never null.
         */
        override val streamProviderSessionId: String = stream.streamProviderSessionId ?: "unknown"
        override val streamType: EventStreamsStreamType = stream.streamType.toEventStreamsDomain()
        override val clientStreamType: String? = stream.clientStreamType
        /**
         * The stream timer is zero in every record, because the progress snapshot supplies only
         * the three positions below.
         */
        override val streamTimer: Playback.Duration = Playback.Duration(0L)
        override val videoId: String = stream.videoId
        override val playbackId: String = stream.playbackId
        override val contentPosition: Playback.Position = position.contentPosition
        override val streamPosition: Playback.Position = position.streamPosition
        override val wallClock: Playback.Position = position.wallClock

        override val adDuration: Playback.Duration = Playback.Duration(0L)
        override val numAds: Int = 1 // we always assume 1 ad per break for Branded Content
        override val breakTitle: String = ""
        /**
         * A break index of -1 with an empty title says there is no real ad break. adIndex 0 with
         * numAds 1 makes this the first and only ad.
         */
        override val breakIndex: Int = -1
        override val breakType: String = BRANDED_CONTENT_EVENT_STREAMS_BREAK_TYPE
        override val adBreakDuration: Playback.Duration = Playback.Duration(0L)
        override val adIndex: Int = 0

        override fun toString(): String {
            return "$action | $beacon | beaconIndex: $beaconIndex"
        }
    }
}
