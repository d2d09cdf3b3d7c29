/*
 * Turns ticket stub beacon activity into beacon ad schema events and passes them to an optional
 * event streams callback. Both emit methods build the same schema and differ only in the action,
 * SENT or ACKNOWLEDGED. The schema gets its beacon and ad attributes by delegating to
 * implementation objects built from the beacon and the ad. Stream identity fields come from the
 * Stream, while positions come from the Playing state captured when the ad was shown;
 * break-related and duration fields are fixed values.
 */
package com.veltavo.adtech.ticketstub.eventstreams

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Beacon
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsAdAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsBeaconAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType
import com.veltavo.adtech.eventstreams.models.toEventStreamsDomain
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema.BeaconType
import com.veltavo.adtech.eventstreams.schema.BeaconSchema.Action
import com.veltavo.adtech.eventstreams.schema.EventStreamsBeaconAttributes
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon
import com.veltavo.adtech.ticketstub.domain.interactor.PlaybackStates
import com.veltavo.adtech.ticketstub.domain.interactor.Stream
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubEventStreamsAdapter

/**
 * Reported as the break type of every schema built in this file.
 */
internal const val TICKET_STUB_AD_EVENT_STREAMS_BREAK_TYPE = "ticket_stub"

/**
 * Both emit methods call the callbacks through a safe call, so a null callbacks object means every
 * event is dropped without error.
 */
internal class TicketStubEventStreamsAdapterImpl(
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?
) : TicketStubEventStreamsAdapter {
    /**
     * Builds the same schema as emitBeaconSentEvent but with Action.ACKNOWLEDGED; the caller
     * supplies the beacon index and show state.
     */
    override fun emitBeaconAcknowledgedEvent(
        beacon: TicketStubBeacon,
        beaconIndex: Int,
        ticketStubAd: TicketStubAd,
        stream: Stream,
        showedAt: PlaybackStates.Playing
    ) {
        eventStreamsCallbacks?.emitBeaconAdSchema(
            TicketStubBeaconAdSchemaImpl(
                action = Action.ACKNOWLEDGED,
                beaconType = beacon.toEventStreamsBeaconType(),
                beaconIndex = beaconIndex,
                beacon = beacon,
                ticketStubAd = ticketStubAd,
                stream = stream,
                showedAt = showedAt
            )
        )
    }

    override fun emitBeaconSentEvent(
        beacon: TicketStubBeacon,
        beaconIndex: Int,
        ticketStubAd: TicketStubAd,
        stream: Stream,
        showedAt: PlaybackStates.Playing
    ) {
        eventStreamsCallbacks?.emitBeaconAdSchema(
            TicketStubBeaconAdSchemaImpl(
                action = Action.SENT,
                beaconType = beacon.toEventStreamsBeaconType(),
                beaconIndex = beaconIndex,
                beacon = beacon,
                ticketStubAd = ticketStubAd,
                stream = stream,
                showedAt = showedAt
            )
        )
    }

    /**
     * The when has no else branch, so it compiles only while Impression and Complete are the only
     * TicketStubBeacon subtypes; adding one forces a new mapping here.
     */
    private fun TicketStubBeacon.toEventStreamsBeaconType(): BeaconType {
        return when (this) {
            is TicketStubBeacon.Impression -> BeaconType.IMPRESSION
            is TicketStubBeacon.Complete -> BeaconType.COMPLETE
        }
    }

    /**
     * The delegates for beacon and ad attributes are created once per instance from the
     * constructor values, so they reflect the beacon and ad as passed at construction.
     */
    data class TicketStubBeaconAdSchemaImpl(
        override val action: Action,
        override val beaconType: BeaconType,
        override val beaconIndex: Int,
        val beacon: Beacon,
        val ticketStubAd: TicketStubAd,
        val stream: Stream,
        val showedAt: PlaybackStates.Playing
    ) : BeaconAdSchema,
        EventStreamsBeaconAttributes by EventStreamsBeaconAttributesImpl(beacon),
        EventStreamsAdAttributes by EventStreamsAdAttributesImpl(ticketStubAd) {

        /**
         * The setter is private and nothing in this class assigns it, so every schema built here
         * reports ad index 0.
         */
        override var adIndex: Int = 0
            private set
        override val playbackStartType: EventStreamsPlaybackStartType =
            stream.playbackStartType.toEventStreamsDomain()
        /**
         * A missing provider session id is replaced by "unknown", so this non-null field is always
         * filled.
         */
        override val streamProviderSessionId: String = stream.streamProviderSessionId ?: "unknown"
        override val streamType: EventStreamsStreamType = stream.streamType.toEventStreamsDomain()
        override val clientStreamType: String? = stream.clientStreamType
        /**
         * The stream timer, ad duration and ad break duration are all reported as zero-length
         * durations.
         */
        override val streamTimer: Playback.Duration = Playback.Duration(0)
        override val videoId: String = stream.videoId
        override val playbackId: String = stream.playbackId
        /**
         * All three positions come from the Playing state given to the emitter, so the sent and
         * acknowledged events for one showing carry identical positions.
         */
        override val contentPosition: Playback.Position = showedAt.contentPosition
        override val streamPosition: Playback.Position = showedAt.streamPosition
        override val wallClock: Playback.Position = showedAt.wallClock
        override val adDuration: Playback.Duration = Playback.Duration(0)
        override val numAds: Int = 1
        override val breakTitle: String = ""
        override val breakIndex: Int = -1
        override val breakType: String = TICKET_STUB_AD_EVENT_STREAMS_BREAK_TYPE
        override val adBreakDuration: Playback.Duration = Playback.Duration(0)

        /**
         * Overrides the data class default, which would print every property including the full ad
         * and stream, with just the action, beacon and beacon index.
         */
        override fun toString(): String = "$action | $beacon | beaconIndex: $beaconIndex"
    }
}
