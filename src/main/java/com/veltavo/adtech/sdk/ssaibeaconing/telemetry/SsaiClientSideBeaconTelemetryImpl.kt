/*
 * Turns the outcome of each client-side SSAI beacon (sent, failed with a throwable, or answered
 * with a response code) into a telemetry event and hands it to the logger taken from Telemetry.
 * Each public method builds attributes from the ad range, stream, playhead and beacon through the
 * private mapping helpers, wraps them in a sent or error event for either a linear ad beacon or an
 * ad break beacon, and logs that event. Error events pair an HttpResult with the same attributes
 * the matching sent event would carry, so a beacon is described the same way whatever its outcome.
 * The class keeps no state besides the logger, so the methods place no order on their calls. The
 * mapping helpers throw NoWhenBranchMatchedException for unmapped subtypes, and that exception
 * escapes the public method without logging anything.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.telemetry

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.VastAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent
import com.ralranex.adtech.common.Position

/**
 * The Telemetry argument is not stored as a property; only its logger is read from it.
 */
internal class SsaiClientSideBeaconTelemetryImpl(telemetry: Telemetry) : SsaiClientSideBeaconTelemetry {

    /**
     * Read once at construction, and every event from this instance goes through this logger.
     */
    private val logger = telemetry.logger

    /**
     * beaconIndex and typeCount are not checked or changed here; they reach VastAdBeaconAttributes
     * exactly as given.
     */
    override fun logLinearAdBeaconSent(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
    ) {
        // The attributes are built before logEvent runs, so a mapping exception means no event is
        // logged at all.
        logger.logEvent(
            LinearAdBeaconEvent(
                createLinearAdBeaconAttributes(adRange, stream, playhead, beacon, beaconIndex, typeCount)
            )
        )
    }

    /**
     * The throwable is not inspected. It is always wrapped as NetworkError, so this path reports
     * beacons that failed with an exception rather than with an HTTP status.
     */
    override fun logLinearAdBeaconError(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable,
    ) {
        // The error event carries the same linear ad attributes as logLinearAdBeaconSent, plus the
        // NetworkError result.
        logger.logEvent(
            LinearAdBeaconErrorEvent(
                LinearAdBeaconErrorAttributesImpl(
                    HttpResultAttributes.HttpResult.NetworkError(throwable),
                    createLinearAdBeaconAttributes(adRange, stream, playhead, beacon, beaconIndex, typeCount),
                )
            )
        )
    }

    /**
     * Unlike the error path, this method may log nothing: whether it logs depends on how fromCode
     * classifies responseCode.
     */
    override fun logLinearAdBeaconRejected(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int,
    ) {
        // fromCode maps the raw status into an HttpResponse, and that classification decides
        // whether an event is emitted.
        val httpResult = HttpResultAttributes.HttpResult.HttpResponse.fromCode(responseCode)
        // Any result that fromCode does not classify as Failure returns quietly with no event and
        // no exception; the smart cast below relies on this check.
        if (httpResult !is HttpResultAttributes.HttpResult.Failure) return

        // httpResult is known to be a Failure here, so the error attributes carry the classified
        // response instead of a NetworkError.
        logger.logEvent(
            LinearAdBeaconErrorEvent(
                LinearAdBeaconErrorAttributesImpl(
                    httpResult,
                    createLinearAdBeaconAttributes(adRange, stream, playhead, beacon, beaconIndex, typeCount),
                )
            )
        )
    }

    /**
     * This is the ad break counterpart of logLinearAdBeaconSent. It takes a LinearAdBreakBeacon,
     * and the event describes the break rather than a single ad.
     */
    override fun logAdBreakBeaconSent(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
    ) {
        // createAdBreakBeaconAttributes throws for beacon subtypes other than SlotImpression and
        // SlotComplete, so such beacons never reach logEvent.
        logger.logEvent(
            AdBreakBeaconEvent(
                createAdBreakBeaconAttributes(adRange, stream, playhead, beacon, beaconIndex, typeCount)
            )
        )
    }

    /**
     * As on the linear path, the throwable is always reported as NetworkError and is logged
     * without being inspected.
     */
    override fun logAdBreakBeaconError(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable,
    ) {
        // Built with the same helper as the sent event, so a failed slot beacon reports the same
        // break, playback and playhead fields.
        logger.logEvent(
            AdBreakBeaconErrorEvent(
                AdBreakBeaconErrorAttributesImpl(
                    HttpResultAttributes.HttpResult.NetworkError(throwable),
                    createAdBreakBeaconAttributes(adRange, stream, playhead, beacon, beaconIndex, typeCount),
                )
            )
        )
    }

    /**
     * This follows the same filter as logLinearAdBeaconRejected: the outcome depends entirely on
     * the classification returned by fromCode.
     */
    override fun logAdBreakBeaconRejected(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int,
    ) {
        // This uses the same classification as the linear path, so one response code gives the
        // same logging decision for both kinds of beacon.
        val httpResult = HttpResultAttributes.HttpResult.HttpResponse.fromCode(responseCode)
        // A result that is not a Failure ends the call here, and no AdBreakBeaconErrorEvent is
        // produced.
        if (httpResult !is HttpResultAttributes.HttpResult.Failure) return

        // The failure result and the break attributes are combined in
        // AdBreakBeaconErrorAttributesImpl before being logged.
        logger.logEvent(
            AdBreakBeaconErrorEvent(
                AdBreakBeaconErrorAttributesImpl(
                    httpResult,
                    createAdBreakBeaconAttributes(adRange, stream, playhead, beacon, beaconIndex, typeCount),
                )
            )
        )
    }

    /**
     * All three linear ad paths share this builder, so sent and error events always carry
     * identical ad, break, playback, playhead and beacon fields.
     */
    private fun createLinearAdBeaconAttributes(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
    ): LinearAdBeaconEvent.Attributes {
        // The tracking event is resolved first, so an unmapped LinearAdBeacon subtype throws
        // before any attribute object is created.
        val vastTrackingEvent = toVastTrackingEvent(beacon)
        // The ad type comes from LinearAd.type, and a PromoAd is always reported as AD. Any other
        // AdRange subtype throws NoWhenBranchMatchedException, so the whole log call fails instead of
        // emitting an event.
        return LinearAdBeaconAttributesImpl(
            linearAdAttributes =
            LinearAdAttributesImpl(
                ad = adRange.ad,
                adIndexInBreak = adRange.adIndexInBreak,
                adStartPosition = adRange.startPosition,
                adDuration = adRange.duration,
                linearAdType =
                when (adRange) {
                    is ActiveRange.LinearAd -> adRange.type.let(::toLinearAdType)
                    is ActiveRange.PromoAd -> LinearAdAttributes.LinearAdType.AD
                    else -> throw NoWhenBranchMatchedException()
                },
                adBreakAttributes = toAdBreakAttributes(adRange.adBreak),
            ),
            playbackAttributes = stream.let(::toPlaybackAttributes),
            playheadAttributes =
            PlayheadAttributesImpl(
                streamPosition = playhead,
                contentPosition = adRange.contentPosition,
            ),
            vastAdBeaconAttributes =
            VastAdBeaconAttributesImpl(
                beaconIndex = beaconIndex,
                url = beacon.url.location,
                vastTrackingEvent = vastTrackingEvent,
                typeCount = typeCount,
            ),
        )
    }

    /**
     * Only SlotImpression and SlotComplete are mapped, and SlotComplete is reported as COMPLETE.
     * Any other beacon subtype throws NoWhenBranchMatchedException. beaconIndex and typeCount pass through
     * unchanged.
     */
    private fun createAdBreakBeaconAttributes(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
    ): AdBreakBeaconEvent.Attributes =
        AdBreakBeaconEventAttributesImpl(
            adBreakAttributes = toAdBreakAttributes(adRange.adBreak),
            adBreakBeaconAttributes =
            AdBreakBeaconAttributesImpl(
                adBreakTrackingEvent =
                when (beacon) {
                    is LinearAdBreakBeacon.SlotImpression -> AdBreakBeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION
                    is LinearAdBreakBeacon.SlotComplete -> AdBreakBeaconAttributes.AdBreakTrackingEvent.COMPLETE
                    else -> throw NoWhenBranchMatchedException()
                },
                beaconIndex = beaconIndex,
                url = beacon.url.location,
                typeCount = typeCount,
            ),
            playbackAttributes = stream.let(::toPlaybackAttributes),
            playheadAttributes =
            PlayheadAttributesImpl(
                streamPosition = playhead,
                contentPosition = adRange.contentPosition,
            ),
        )

    /**
     * A LinearAd type missing from this mapping throws NoWhenBranchMatchedException rather than falling
     * back to AD.
     */
    private fun toLinearAdType(type: ActiveRange.LinearAd.Type) =
        when (type) {
            // Each LinearAd type maps to the LinearAdType value of the same name. Adding a new
            // source type needs a matching line here, or the else branch throws.
            ActiveRange.LinearAd.Type.AD -> LinearAdAttributes.LinearAdType.AD
            ActiveRange.LinearAd.Type.KIDS_BUMPER -> LinearAdAttributes.LinearAdType.KIDS_BUMPER
            ActiveRange.LinearAd.Type.SPONSOR -> LinearAdAttributes.LinearAdType.SPONSOR
            ActiveRange.LinearAd.Type.FILLER -> LinearAdAttributes.LinearAdType.FILLER
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * This maps the break's position type by name. It is reached through toAdBreakAttributes, so
     * both linear ad and ad break events depend on it.
     */
    private fun toAdBreakType(type: ActiveRange.AdBreak.Type) =
        when (type) {
            // PREROLL, MIDROLL and POSTROLL are the only mapped break types, and any other break
            // type throws here and stops the calling log method.
            ActiveRange.AdBreak.Type.PREROLL -> AdBreakAttributes.AdBreakType.PREROLL
            ActiveRange.AdBreak.Type.MIDROLL -> AdBreakAttributes.AdBreakType.MIDROLL
            ActiveRange.AdBreak.Type.POSTROLL -> AdBreakAttributes.AdBreakType.POSTROLL
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * The break's breakId and id are reported as they are; swapping them changes what the
     * reported fields hold.
     */
    private fun toAdBreakAttributes(adBreak: ActiveRange.AdBreak): AdBreakAttributes =
        AdBreakAttributesImpl(
            adBreakStartPosition = adBreak.adBreakStartPosition,
            adBreakDuration = adBreak.adBreakDuration,
            adBreakType = adBreak.type.let(::toAdBreakType),
            typeIndex = adBreak.typeIndex,
            adCount = adBreak.adCount,
            breakId = adBreak.breakId,
            id = adBreak.id,
        )

    /**
     * Skip, Resume and Pause map to the PROMO_ tracking events, not to generic ones. A beacon
     * subtype missing from this list throws NoWhenBranchMatchedException.
     */
    private fun toVastTrackingEvent(beacon: LinearAdBeacon) =
        when (beacon) {
            is LinearAdBeacon.Impression -> VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION
            is LinearAdBeacon.FirstQuartile -> VastAdBeaconAttributes.VastTrackingEvent.FIRST_QUARTILE
            is LinearAdBeacon.Midpoint -> VastAdBeaconAttributes.VastTrackingEvent.MIDPOINT
            is LinearAdBeacon.ThirdQuartile -> VastAdBeaconAttributes.VastTrackingEvent.THIRD_QUARTILE
            is LinearAdBeacon.Complete -> VastAdBeaconAttributes.VastTrackingEvent.COMPLETE
            is LinearAdBeacon.ClickTracking -> VastAdBeaconAttributes.VastTrackingEvent.CLICK_TRACKING
            is LinearAdBeacon.Skip -> VastAdBeaconAttributes.VastTrackingEvent.PROMO_SKIP
            is LinearAdBeacon.Resume -> VastAdBeaconAttributes.VastTrackingEvent.PROMO_RESUME
            is LinearAdBeacon.Pause -> VastAdBeaconAttributes.VastTrackingEvent.PROMO_PAUSE
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * The manifest type is DYNAMIC only when isManifestDynamic
     * is true, and STATIC otherwise.
     */
    private fun toPlaybackAttributes(stream: Stream) =
        PlaybackAttributesImpl(
            contentId = stream.contentId,
            playbackId = stream.playbackId,
            streamingManifestType =
            when (stream.isManifestDynamic) {
                // A dynamic manifest is reported as DYNAMIC; contentId and playbackId above are
                // copied straight from the stream.
                true -> PlaybackAttributes.StreamingManifestType.DYNAMIC
                else -> PlaybackAttributes.StreamingManifestType.STATIC
            },
        )
}
