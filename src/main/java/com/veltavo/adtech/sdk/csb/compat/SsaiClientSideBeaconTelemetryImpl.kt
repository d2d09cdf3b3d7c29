/*
 * Turns the outcome of each client-side SSAI beacon request into a telemetry event and logs it.
 * The outcome can be sent, rejected with an HTTP status, or failed with a throwable. Each public
 * method builds its attributes through one of two creators, one for ad-break beacons and one for
 * linear-ad beacons. These merge break, ad, playback and playhead data from the incoming event
 * with the beacon's tracking type, index, URL and type count. Private converter extensions map
 * core model enums and times into telemetry attribute types, with times in milliseconds. The only
 * state kept is the logger taken at construction, so the log methods can be called in any order.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.adCount
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.services.toVastAdData
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes.HttpResult
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.AdBreakBeaconErrorAttributesImpl
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.AdBreakBeaconEventAttributesImpl
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.LinearAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.LinearAdBeaconErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toStreamingManifestType
import com.veltavo.adtech.sdk.telemetry.attributes.VastAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconTelemetry
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

/**
 * Implements SsaiClientSideBeaconTelemetry by taking only the logger from the supplied Telemetry;
 * nothing else from it is kept.
 */
class SsaiClientSideBeaconTelemetryImpl(telemetry: Telemetry) :
    SsaiClientSideBeaconTelemetry {

    /**
     * Read once at construction; all six override methods emit through this same logger.
     */
    private val logger = telemetry.logger

    // region creators for events

    private fun createAdBreakBeaconAttributes(
        event: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int
    ): AdBreakBeaconEvent.Attributes {
        // This `when` is used as a value with no else branch, so LinearAdBreakBeacon must be
        // sealed, and adding a subtype breaks compilation here until it is mapped.
        val trackingEventType = when (beacon) {
            is LinearAdBreakBeacon.Complete -> AdBreakBeaconAttributes.AdBreakTrackingEvent.COMPLETE
            is LinearAdBreakBeacon.Impression -> AdBreakBeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION
        }

        // beaconIndex and typeCount are passed through unchanged from the caller; only the URL's
        // location is recorded, not the whole URL object.
        val beaconAttributes = AdBreakBeaconAttributesImpl(
            adBreakTrackingEvent = trackingEventType,
            beaconIndex = beaconIndex,
            url = beacon.url.location,
            typeCount = typeCount
        )

        // Calling toPlaybackAttributes on the event means AdBreakEvent is itself StreamMetadata,
        // so content and playback ids come from the event rather than from the break.
        return AdBreakBeaconEventAttributesImpl(
            adBreakAttributes = event.adBreak.toAdBreakAttributes(),
            adBreakBeaconAttributes = beaconAttributes,
            playbackAttributes = event.toPlaybackAttributes(),
            playheadAttributes = event.time.toPlayheadAttributes()
        )
    }

    /**
     * Linear-ad counterpart of the ad-break creator: it adds per-ad attributes and nests break
     * attributes inside them instead of placing them at top level.
     */
    private fun createLinearAdBeaconAttributes(
        event: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int
    ): LinearAdBeaconEvent.Attributes {
        // Exhaustive over LinearAdBeacon like the break mapping above. Skip, Pause and Resume are
        // reported under the PROMO_ tracking events rather than plain names.
        val trackingEventType = when (beacon) {
            is LinearAdBeacon.Impression -> VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION
            is LinearAdBeacon.Complete -> VastAdBeaconAttributes.VastTrackingEvent.COMPLETE
            is LinearAdBeacon.FirstQuartile -> VastAdBeaconAttributes.VastTrackingEvent.FIRST_QUARTILE
            is LinearAdBeacon.Midpoint -> VastAdBeaconAttributes.VastTrackingEvent.MIDPOINT
            is LinearAdBeacon.ThirdQuartile -> VastAdBeaconAttributes.VastTrackingEvent.THIRD_QUARTILE
            is LinearAdBeacon.ClickTracking -> VastAdBeaconAttributes.VastTrackingEvent.CLICK_TRACKING
            is LinearAdBeacon.Skip -> VastAdBeaconAttributes.VastTrackingEvent.PROMO_SKIP
            is LinearAdBeacon.Pause -> VastAdBeaconAttributes.VastTrackingEvent.PROMO_PAUSE
            is LinearAdBeacon.Resume -> VastAdBeaconAttributes.VastTrackingEvent.PROMO_RESUME
        }

        val attributes = VastAdBeaconAttributesImpl(
            beaconIndex = beaconIndex,
            url = beacon.url.location,
            vastTrackingEvent = trackingEventType,
            typeCount = typeCount
        )
        // The ad's start position and duration are converted to milliseconds, so an ad at a 30 s
        // offset lasting 15 s is recorded as 30000 and 15000. The break attributes are rebuilt
        // from event.adBreak through the same converter the break events use.
        return LinearAdBeaconAttributesImpl(
            linearAdAttributes = LinearAdAttributesImpl(
                ad = event.ad.toVastAdData(),
                adIndexInBreak = event.adIndexInBreak,
                adStartPosition = Position(event.ad.timeOffset.toMilliseconds()),
                adDuration = Duration(event.ad.duration.toMilliseconds()),
                linearAdType = event.ad.type.toLinearAdType(),
                adBreakAttributes = event.adBreak.toAdBreakAttributes()
            ),
            playbackAttributes = event.toPlaybackAttributes(),
            playheadAttributes = event.time.toPlayheadAttributes(),
            vastAdBeaconAttributes = attributes
        )
    }

    // endregion

    // region converters

    private fun getAdBreakType(type: AdBreak.AdBreakType) = when (type) {
        AdBreak.AdBreakType.PREROLL -> AdBreakAttributes.AdBreakType.PREROLL
        AdBreak.AdBreakType.MIDROLL -> AdBreakAttributes.AdBreakType.MIDROLL
        AdBreak.AdBreakType.POSTROLL -> AdBreakAttributes.AdBreakType.POSTROLL
        // SIDECAR and UNKNOWN are both reported as MIDROLL, so telemetry cannot tell them apart
        // from real midroll breaks.
        AdBreak.AdBreakType.SIDECAR -> AdBreakAttributes.AdBreakType.MIDROLL
        AdBreak.AdBreakType.UNKNOWN -> AdBreakAttributes.AdBreakType.MIDROLL
    }

    /**
     * adCount comes from the imported extension rather than from this converter; typeIndex,
     * breakId and id are copied as they are.
     */
    private fun AdBreak.toAdBreakAttributes(): AdBreakAttributes {
        return AdBreakAttributesImpl(
            adBreakStartPosition = Position(timeOffset.toMilliseconds()),
            adBreakDuration = Duration(duration.toMilliseconds()),
            adBreakType = getAdBreakType(type),
            typeIndex = typeIndex,
            adCount = adCount,
            breakId = breakId,
            id = id
        )
    }

    /**
     * Because of the else branch, the compiler will not flag a newly added LinearAd.Type here,
     * unlike the exhaustive beacon mappings.
     */
    private fun LinearAd.Type.toLinearAdType() = when (this) {
        LinearAd.Type.AD -> LinearAdAttributes.LinearAdType.AD
        LinearAd.Type.KIDS_BUMPER -> LinearAdAttributes.LinearAdType.KIDS_BUMPER
        LinearAd.Type.SPONSOR -> LinearAdAttributes.LinearAdType.SPONSOR
        LinearAd.Type.FILLER -> LinearAdAttributes.LinearAdType.FILLER

        // Any other type is treated as an ad
        else -> LinearAdAttributes.LinearAdType.AD
    }

    /**
     * contentId is filled from videoId, and the stream type is mapped through the imported
     * toStreamingManifestType converter.
     */
    private fun StreamMetadata.toPlaybackAttributes(): PlaybackAttributesImpl {
        return PlaybackAttributesImpl(
            contentId = videoId,
            playbackId = playbackId,
            streamingManifestType = streamType.toStreamingManifestType()
        )
    }

    /**
     * Both positions become millisecond Positions, so a playhead at 90 s of stream and 60 s of
     * content is recorded as 90000 and 60000.
     */
    private fun StreamTime.toPlayheadAttributes(): PlayheadAttributesImpl {
        return PlayheadAttributesImpl(
            streamPosition = Position(this.streamPosition.toMilliseconds()),
            contentPosition = Position(this.contentPosition.toMilliseconds())
        )
    }

    // endregion

    // region AdBreakEvent

    override fun logAdBreakBeaconError(
        adBreakEvent: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable
    ) {
        // Every throwable is wrapped as a NetworkError whatever its type, and such failures are
        // always logged with no filtering.
        val httpResult = HttpResult.NetworkError(throwable)
        val attributes = createAdBreakBeaconAttributes(adBreakEvent, beacon, beaconIndex, typeCount)
        val telemetryEvent = AdBreakBeaconErrorEvent(
            AdBreakBeaconErrorAttributesImpl(
                result = httpResult,
                adBreakBeaconAttributes = attributes
            )
        )

        logger.logEvent(telemetryEvent)
    }

    override fun logAdBreakBeaconRejected(
        adBreakEvent: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int
    ) {
        // fromCode classifies the status code, and an event is logged only when the result is a
        // Failure; any other classification is dropped without logging.
        val httpResult = HttpResult.HttpResponse.fromCode(responseCode)
        if (httpResult is HttpResult.Failure) {
            // The attributes are built inside the check, so no conversion work is done for codes
            // that are not logged.
            val attributes = createAdBreakBeaconAttributes(adBreakEvent, beacon, beaconIndex, typeCount)
            val telemetryEvent = AdBreakBeaconErrorEvent(
                AdBreakBeaconErrorAttributesImpl(
                    result = httpResult,
                    adBreakBeaconAttributes = attributes
                )
            )

            logger.logEvent(telemetryEvent)
        }
    }

    override fun logAdBreakBeaconSent(
        adBreakEvent: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int
    ) {
        // A successful send logs a plain AdBreakBeaconEvent that carries no HTTP result.
        val attributes = createAdBreakBeaconAttributes(adBreakEvent, beacon, beaconIndex, typeCount)
        val telemetryEvent = AdBreakBeaconEvent(attributes)

        logger.logEvent(telemetryEvent)
    }

    // endregion

    // region AdEvent

    override fun logLinearAdBeaconError(
        adEvent: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable
    ) {
        // Mirrors the ad-break error path, but the attributes include the per-ad VAST data.
        val httpResult = HttpResult.NetworkError(throwable)
        val attributes = createLinearAdBeaconAttributes(adEvent, beacon, beaconIndex, typeCount)
        val telemetryEvent = LinearAdBeaconErrorEvent(
            LinearAdBeaconErrorAttributesImpl(
                result = httpResult,
                linearAdBeaconAttributes = attributes
            )
        )

        logger.logEvent(telemetryEvent)
    }

    override fun logLinearAdBeaconRejected(
        adEvent: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int
    ) {
        // Uses the same Failure-only filter as the ad-break rejection path; any other result logs
        // nothing.
        val httpResult = HttpResult.HttpResponse.fromCode(responseCode)
        if (httpResult is HttpResult.Failure) {
            val attributes = createLinearAdBeaconAttributes(adEvent, beacon, beaconIndex, typeCount)
            // httpResult is passed positionally here, filling the same result slot that the
            // network-error path names explicitly.
            val telemetryEvent = LinearAdBeaconErrorEvent(
                LinearAdBeaconErrorAttributesImpl(
                    httpResult,
                    linearAdBeaconAttributes = attributes
                )
            )

            logger.logEvent(telemetryEvent)
        }
    }

    override fun logLinearAdBeaconSent(
        adEvent: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int
    ) {
        // Logs a LinearAdBeaconEvent with no result attached, matching logAdBreakBeaconSent.
        val attributes = createLinearAdBeaconAttributes(adEvent, beacon, beaconIndex, typeCount)
        val telemetryEvent = LinearAdBeaconEvent(attributes)

        logger.logEvent(telemetryEvent)
    }

    // endregion
}
