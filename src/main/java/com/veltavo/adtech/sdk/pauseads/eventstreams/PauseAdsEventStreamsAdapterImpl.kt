/*
 * Converts pause-ad beacon activity into event-streams schema objects and hands them to the
 * optional AdTechEventStreamsCallbacks. Ad-level beacons (impression or complete of a PauseAd)
 * become PausedAdBeaconAdSchemaImpl and go to emitBeaconAdSchema. Slot-level beacons become
 * PauseAdSlotBeaconAdBreakSchemaImpl and go to emitBeaconAdBreakSchema. Each beacon kind has an
 * ACKNOWLEDGED and a SENT method, and the pair differs only in the action. Stream identity comes
 * from Stream and positions from the PlaybackStates.Paused snapshot, while the break fields are
 * fixed values for a pause break. When the callbacks are null, every emit does nothing.
 */
package com.veltavo.adtech.sdk.pauseads.eventstreams

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Beacon
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsAdAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsBeaconAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType
import com.veltavo.adtech.eventstreams.models.toEventStreamsDomain
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.eventstreams.schema.EventStreamsBeaconAttributes
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdsEventStreamsAdapter
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlaybackStates
import com.veltavo.adtech.sdk.pauseads.domain.interactor.Stream

/**
 * Has the same value as the "pause" breakType that both schema classes below write as a literal.
 */
const val PAUSE_AD_EVENT_STREAMS_BREAK_TYPE = "pause"

/**
 * The callbacks are nullable, and each emit goes through a safe call, so an adapter built with
 * null drops every event silently.
 */
internal class PauseAdsEventStreamsAdapterImpl(
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?
) : PauseAdsEventStreamsAdapter {
    /**
     * Builds the ad-level schema with ACKNOWLEDGED and passes beaconIndex through unchanged.
     */
    override fun emitBeaconAcknowledgedEvent(
        beacon: PauseAdBeacon.Ad,
        beaconIndex: Int,
        pauseAd: PauseAd,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    ) {
        eventStreamsCallbacks?.emitBeaconAdSchema(
            PausedAdBeaconAdSchemaImpl(
                action = BeaconSchema.Action.ACKNOWLEDGED,
                beaconType = beacon.toEventStreamsBeaconType(),
                beaconIndex = beaconIndex,
                beacon = beacon,
                pauseAd = pauseAd,
                stream = stream,
                pausedAt = pausedAt
            )
        )
    }

    /**
     * Same payload as emitBeaconAcknowledgedEvent, with the SENT action.
     */
    override fun emitBeaconSentEvent(
        beacon: PauseAdBeacon.Ad,
        beaconIndex: Int,
        pauseAd: PauseAd,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    ) {
        eventStreamsCallbacks?.emitBeaconAdSchema(
            PausedAdBeaconAdSchemaImpl(
                action = BeaconSchema.Action.SENT,
                beaconType = beacon.toEventStreamsBeaconType(),
                beaconIndex = beaconIndex,
                beacon = beacon,
                pauseAd = pauseAd,
                stream = stream,
                pausedAt = pausedAt
            )
        )
    }

    /**
     * Slot beacons belong to the break rather than to an ad, so they are sent as an ad-break
     * schema that carries no PauseAd.
     */
    override fun emitSlotBeaconAcknowledgedEvent(
        beacon: PauseAdBeacon.Slot,
        beaconIndex: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    ) {
        eventStreamsCallbacks?.emitBeaconAdBreakSchema(
            PauseAdSlotBeaconAdBreakSchemaImpl(
                action = BeaconSchema.Action.ACKNOWLEDGED,
                beaconType = beacon.toEventStreamsSlotBeaconType(),
                beacon = beacon,
                stream = stream,
                pausedAt = pausedAt
            )
        )
    }

    /**
     * Same payload as emitSlotBeaconAcknowledgedEvent, with the SENT action.
     */
    override fun emitSlotBeaconSentEvent(
        beacon: PauseAdBeacon.Slot,
        beaconIndex: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    ) {
        eventStreamsCallbacks?.emitBeaconAdBreakSchema(
            PauseAdSlotBeaconAdBreakSchemaImpl(
                action = BeaconSchema.Action.SENT,
                beaconType = beacon.toEventStreamsSlotBeaconType(),
                beacon = beacon,
                stream = stream,
                pausedAt = pausedAt
            )
        )
    }

    /**
     * This when is an expression with no else, so it must cover every Ad subtype; adding a new
     * subtype will not compile until it is mapped here.
     */
    private fun PauseAdBeacon.Ad.toEventStreamsBeaconType() = when (this) {
        is PauseAdBeacon.Ad.Impression -> BeaconAdSchema.BeaconType.IMPRESSION
        is PauseAdBeacon.Ad.Complete -> BeaconAdSchema.BeaconType.COMPLETE
    }

    /**
     * Slot counterpart of toEventStreamsBeaconType, mapping to the ad-break BeaconType enum
     * instead, and exhaustive in the same way.
     */
    private fun PauseAdBeacon.Slot.toEventStreamsSlotBeaconType() = when (this) {
        is PauseAdBeacon.Slot.SlotImpression -> BeaconAdBreakSchema.BeaconType.IMPRESSION
        is PauseAdBeacon.Slot.SlotComplete -> BeaconAdBreakSchema.BeaconType.COMPLETE
    }

    /**
     * The beacon-level and ad-level attribute members are delegated to implementations built once,
     * from beacon and pauseAd, when the object is constructed. The overrides below fill in the
     * stream, position and break fields.
     */
    data class PausedAdBeaconAdSchemaImpl(
        override val action: BeaconSchema.Action,
        override val beaconType: BeaconAdSchema.BeaconType,
        override val beaconIndex: Int,
        val beacon: Beacon,
        val pauseAd: PauseAd,
        val stream: Stream,
        val pausedAt: PlaybackStates.Paused
    ) : BeaconAdSchema,
        EventStreamsBeaconAttributes by EventStreamsBeaconAttributesImpl(beacon),
        EventStreamsAdAttributes by EventStreamsAdAttributesImpl(pauseAd) {

        /**
         * A pause break always holds exactly one ad, so adIndex is 0 and numAds is 1.
         */
        override val adIndex: Int = 0
        override val playbackStartType: EventStreamsPlaybackStartType = stream.playbackStartType.toEventStreamsDomain()
        /**
         * A null provider session id is reported as the string "unknown" rather than null.
         */
        override val streamProviderSessionId: String = stream.streamProviderSessionId ?: "unknown"
        override val streamType: EventStreamsStreamType = stream.streamType.toEventStreamsDomain()
        override val clientStreamType: String? = stream.clientStreamType
        /**
         * The stream timer and both durations are reported as zero for every pause-ad beacon.
         */
        override val streamTimer: Playback.Duration = Playback.Duration(0L)
        override val videoId: String = stream.videoId
        override val playbackId: String = stream.playbackId
        /**
         * All three positions come from the pause snapshot, so they describe where playback paused
         * rather than the moment of emission.
         */
        override val contentPosition: Playback.Position = pausedAt.contentPosition
        override val streamPosition: Playback.Position = pausedAt.streamPosition
        override val wallClock: Playback.Position = pausedAt.wallClock
        override val adDuration: Playback.Duration = Playback.Duration(0L)
        override val numAds: Int = 1
        override val breakTitle: String = ""
        /**
         * Every emission reports breakIndex -1 with breakType "pause" and an empty title.
         */
        override val breakIndex: Int = -1
        override val breakType: String = "pause"
        override val adBreakDuration: Playback.Duration = Playback.Duration(0L)
        /**
         * Replaces the generated data-class toString, so logs show only the action, the beacon and
         * its index instead of the whole stream and ad.
         */
        override fun toString() = "$action | $beacon | beaconIndex: $beaconIndex"
    }

    /**
     * Ad-break schema for slot beacons. Unlike the ad schema, it takes no PauseAd and no
     * beaconIndex, and it reads beaconUrl directly from the beacon.
     */
    data class PauseAdSlotBeaconAdBreakSchemaImpl(
        override val action: BeaconSchema.Action,
        override val beaconType: BeaconAdBreakSchema.BeaconType,
        val beacon: Beacon,
        val stream: Stream,
        val pausedAt: PlaybackStates.Paused
    ) : BeaconAdBreakSchema {

        override val breakTitle: String? = null
        /**
         * Zero here, whereas the ad-level schema reports 1 for the same pause break.
         */
        override val numAds: Int = 0
        override val playlistId: String? = null
        override val beaconUrl: String = beacon.url.location
        override val playbackStartType: EventStreamsPlaybackStartType = stream.playbackStartType.toEventStreamsDomain()
        /**
         * A null provider session id is again reported as "unknown".
         */
        override val streamProviderSessionId: String = stream.streamProviderSessionId ?: "unknown"
        override val streamType: EventStreamsStreamType = stream.streamType.toEventStreamsDomain()
        override val clientStreamType: String? = stream.clientStreamType
        override val streamTimer: Playback.Duration = Playback.Duration(0L)
        override val videoId: String = stream.videoId
        override val playbackId: String = stream.playbackId
        override val contentPosition: Playback.Position = pausedAt.contentPosition
        override val streamPosition: Playback.Position = pausedAt.streamPosition
        override val wallClock: Playback.Position = pausedAt.wallClock
        override val breakIndex: Int = -1
        override val breakType: String = "pause"
        override val adBreakDuration: Playback.Duration = Playback.Duration(0L)
        /**
         * Short log form that tags the event as a slot beacon in place of an index.
         */
        override fun toString() = "$action | $beacon | slot beacon"
    }
}
