/*
 * Converts beacon-sent and beacon-acknowledged events into event-stream schemas and passes each
 * one to the supplied callbacks. The collector picks the ad or ad-break builder from the event
 * subtype and sets the action to SENT or ACKNOWLEDGED. Both builders combine the beacon URL
 * location, a mapped beacon type, range attributes, stream attributes and playhead attributes into
 * one schema object. A small mapping also turns ad-break types into lowercase labels.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconResponded
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiClientSideBeaconPluginOutputEvent
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the upstream flow completes or the calling coroutine is cancelled. Events are
 * handled one at a time in arrival order, and each matching event produces exactly one emit call
 * before the next event is collected. The sent and acknowledged branches pass the same fields and
 * differ only in the action.
 */
internal suspend fun Flow<SsaiClientSideBeaconPluginOutputEvent>.processBeaconEventStreams(
    eventStreamsCallback: AdTechEventStreamsCallbacks,
) {
    collect { event ->
        when (event) {
            is SsaiBeaconSent.LinearAdBeaconSent ->
                eventStreamsCallback.emitBeaconAdSchema(
                    createBeaconAdSchema(
                        event.beacon,
                        event.beaconIndex,
                        event.adRange,
                        event.stream,
                        event.playhead,
                        BeaconSchema.Action.SENT,
                    )
                )

            is SsaiBeaconSent.LinearAdBreakBeaconSent ->
                eventStreamsCallback.emitBeaconAdBreakSchema(
                    createBeaconAdBreakSchema(
                        event.beacon,
                        event.adRange,
                        event.stream,
                        event.playhead,
                        BeaconSchema.Action.SENT,
                    )
                )

            is SsaiBeaconResponded.LinearAdBeaconAcknowledged ->
                eventStreamsCallback.emitBeaconAdSchema(
                    createBeaconAdSchema(
                        event.beacon,
                        event.beaconIndex,
                        event.adRange,
                        event.stream,
                        event.playhead,
                        BeaconSchema.Action.ACKNOWLEDGED,
                    )
                )

            is SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged ->
                eventStreamsCallback.emitBeaconAdBreakSchema(
                    createBeaconAdBreakSchema(
                        event.beacon,
                        event.adRange,
                        event.stream,
                        event.playhead,
                        BeaconSchema.Action.ACKNOWLEDGED,
                    )
                )

            // Other events produce no event-stream schema
            else -> {}
        }
    }
}

/**
 * Unlike the ad-break schema, the ad-level schema carries beaconIndex, and its linear-ad
 * attributes are built from the whole ad range. Playhead attributes pair the current playhead with
 * the range's content position and with whether the manifest is dynamic.
 */
private fun createBeaconAdSchema(
    beacon: LinearAdBeacon,
    beaconIndex: Int,
    adRange: ActiveRange.AdRange,
    stream: Stream,
    playhead: Position,
    action: BeaconSchema.Action,
): BeaconAdSchema = SsaiBeaconAdSchemaImpl(
    action,
    beacon.url.location,
    beacon.toBeaconType(),
    beaconIndex,
    SsaiLinearAdAttributesImpl(adRange),
    SsaiStreamAttributesImpl(stream),
    SsaiPlayheadAttributesImpl(
        playhead,
        adRange.contentPosition,
        stream.isManifestDynamic,
    )
)

/**
 * Break attributes come from adRange.adBreak, and no beacon index is passed, so this schema does
 * not record a beacon's position among the break's beacons. The stream and playhead attributes are
 * built the same way as for the ad schema.
 */
private fun createBeaconAdBreakSchema(
    beacon: LinearAdBreakBeacon,
    adRange: ActiveRange.AdRange,
    stream: Stream,
    playhead: Position,
    action: BeaconSchema.Action,
): BeaconAdBreakSchema = SsaiBeaconAdBreakSchemaImpl(
    action,
    beacon.url.location,
    beacon.toBeaconType(),
    SsaiAdBreakAttributesImpl(adRange.adBreak),
    SsaiStreamAttributesImpl(stream),
    SsaiPlayheadAttributesImpl(
        playhead,
        adRange.contentPosition,
        stream.isManifestDynamic,
    )
)

/**
 * Subtypes not listed in the branches fall to else and are reported as CLICK_TRACKING, the same as
 * ClickTracking itself.
 */
private fun LinearAdBeacon.toBeaconType(): BeaconAdSchema.BeaconType {
    return when (this) {
        is LinearAdBeacon.Impression -> BeaconAdSchema.BeaconType.IMPRESSION
        is LinearAdBeacon.FirstQuartile -> BeaconAdSchema.BeaconType.FIRST_QUARTILE
        is LinearAdBeacon.Midpoint -> BeaconAdSchema.BeaconType.MIDPOINT
        is LinearAdBeacon.ThirdQuartile -> BeaconAdSchema.BeaconType.THIRD_QUARTILE
        is LinearAdBeacon.Complete -> BeaconAdSchema.BeaconType.COMPLETE
        is LinearAdBeacon.ClickTracking -> BeaconAdSchema.BeaconType.CLICK_TRACKING
        else -> BeaconAdSchema.BeaconType.CLICK_TRACKING
    }
}

/**
 * This is a when expression with no else, so it compiles only while these two branches cover every
 * LinearAdBreakBeacon subtype. Adding a subtype means adding a branch here.
 */
private fun LinearAdBreakBeacon.toBeaconType(): BeaconAdBreakSchema.BeaconType {
    return when (this) {
        is LinearAdBreakBeacon.SlotImpression -> BeaconAdBreakSchema.BeaconType.IMPRESSION
        is LinearAdBreakBeacon.SlotComplete -> BeaconAdBreakSchema.BeaconType.COMPLETE
    }
}

/**
 * Gives lowercase labels for ad-break types and is visible across the module. Because the when has
 * no else, a new break type fails to compile until it gets a label here.
 */
internal fun ActiveRange.AdBreak.Type.toEventStreamsBreakType(): String {
    return when (this) {
        ActiveRange.AdBreak.Type.PREROLL -> "preroll"
        ActiveRange.AdBreak.Type.MIDROLL -> "midroll"
        ActiveRange.AdBreak.Type.POSTROLL -> "postroll"
    }
}
