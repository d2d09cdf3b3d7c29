/*
 * Turns pause-ad lifecycle callbacks into telemetry events or into local debug log lines. Each
 * public method either builds an event and passes it to the telemetry logger, writes a message
 * through the injected log function, or does both. The beacon methods share two private builders,
 * which assemble playback, playhead and beacon attributes from the stream and the paused state.
 * Response codes are first mapped to an HTTP result: failures become error events, and any other
 * result is only logged. The class holds no mutable state, and the telemetry logger is taken from
 * the telemetry object once, at construction.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.services.toVastAdData
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlaybackStates
import com.veltavo.adtech.sdk.pauseads.domain.interactor.Stream
import com.veltavo.adtech.sdk.pauseads.domain.interactor.completionCount
import com.veltavo.adtech.sdk.pauseads.domain.interactor.impressionCount
import com.veltavo.adtech.sdk.pauseads.telemetry.events.DynamicPauseAdRequestErrorEvent
import com.veltavo.adtech.sdk.pauseads.telemetry.events.PauseAdAssetLoadErrorEvent
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes.HttpResult
import com.veltavo.adtech.sdk.telemetry.NonLinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.AdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.NonLinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toStreamingManifestType
import com.veltavo.adtech.sdk.telemetry.attributes.VastAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import timber.log.Timber

/**
 * Events go to the Telemetry logger, and plain text messages go through log. By default log writes
 * debug lines to Timber under the PauseAds tag. Passing another function redirects every plain
 * message but leaves telemetry events unchanged.
 */
internal class PauseAdsTelemetryLoggerImpl(
    telemetry: Telemetry,
    private val log: (String) -> Unit = { message ->
        Timber.tag(PAUSE_AD_TELEMETRY_TAG).d(message)
    }
) : PauseAdsTelemetryLogger {
    // Read once, when the instance is built, and reused for every event this class emits.
    private val telemetryLogger: Telemetry.Logger = telemetry.logger

    companion object {
        /**
         * Only the default log lambda uses this tag, so a custom log function ignores it.
         */
        private const val PAUSE_AD_TELEMETRY_TAG = "PauseAds"
    }

    // pausedAt may be null. In that case both playhead positions are reported as 0 ms rather than
    // being left out. If the exception has no message, the fixed text "Asset Load Error" is used
    // instead. The full stack trace of the given exception goes into the error details with
    // BACKGROUND scope.
    override fun logAssetLoadError(
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused?,
        stream: Stream,
        exception: Exception
    ) {
        telemetryLogger.logEvent(
            PauseAdAssetLoadErrorEvent(
                message = exception.message ?: "Asset Load Error",
                attributes = NonLinearAssetLoadAttributes(
                    playbackAttributes = PlaybackAttributesImpl(
                        stream.videoId,
                        stream.playbackId,
                        stream.streamType.toStreamingManifestType()
                    ),
                    playheadAttributes = PlayheadAttributesImpl(
                        Position(pausedAt?.streamPosition?.toMilliseconds() ?: 0L),
                        Position(pausedAt?.contentPosition?.toMilliseconds() ?: 0L)
                    ),
                    adAttributes = AdAttributesImpl(pauseAd.toVastAdData()),
                    errorAttributes = ErrorAttributesImpl(
                        ErrorScope.BACKGROUND,
                        exception.stackTraceToString()
                    )
                )
            )
        )
    }

    // Only writes a debug line and emits no telemetry event. The duration is printed in whatever
    // form toSeconds returns, followed by "s".
    override fun logCreativeLoadedSlowly(
        pauseAd: PauseAd,
        loadTime: Playback.Duration
    ) {
        log("PauseAd loaded slowly, taking ${loadTime.toSeconds()}s")
    }

    // Beacon failures without a response are wrapped as NetworkError. The attributes come from the
    // same builder as logPauseAdBeaconSent and logPauseAdBeaconResponse, so sent events and failed
    // events carry matching fields for the same beacon.
    override fun logPauseAdBeaconError(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdBeacon,
        pauseAd: PauseAd,
        exception: Exception,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    ) {
        telemetryLogger.logEvent(
            NonLinearAdBeaconErrorEvent(
                NonLinearAdBeaconErrorEventAttributesImpl(
                    HttpResult.NetworkError(exception),
                    createPauseAdBeaconEventAttributes(
                        beaconIndex,
                        pauseAdBeacon,
                        pauseAd,
                        pausedAt,
                        stream
                    )
                )
            )
        )
    }

    override fun logPauseAdBeaconResponse(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdBeacon,
        pauseAd: PauseAd,
        responseCode: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    ) {
        // fromCode decides how the code is classified. Only a Failure result produces a telemetry
        // event, and that event carries the mapped result itself. Every other result is only
        // logged locally, together with the raw code and the beacon.
        when (val result = HttpResult.HttpResponse.fromCode(responseCode)) {
            is HttpResult.Failure -> telemetryLogger.logEvent(
                NonLinearAdBeaconErrorEvent(
                    NonLinearAdBeaconErrorEventAttributesImpl(
                        result,
                        createPauseAdBeaconEventAttributes(
                            beaconIndex = beaconIndex,
                            pauseAdBeacon = pauseAdBeacon,
                            pauseAd = pauseAd,
                            pausedAt = pausedAt,
                            stream = stream
                        )
                    )
                )
            )

            else -> log("Received $responseCode for PauseAd beacon $pauseAdBeacon")
        }
    }

    // Emits a success-side NonLinearAdBeaconEvent with no log line. Unlike logSlotBeaconSent,
    // nothing is written through log here.
    override fun logPauseAdBeaconSent(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdBeacon,
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused,
        stream: Stream
    ) {
        telemetryLogger.logEvent(
            NonLinearAdBeaconEvent(
                createPauseAdBeaconEventAttributes(
                    beaconIndex,
                    pauseAdBeacon,
                    pauseAd,
                    pausedAt,
                    stream
                )
            )
        )
    }

    // Hiding the ad is only logged locally. No telemetry event is produced.
    override fun logPauseAdHiddenEvent(pauseAd: PauseAd) {
        log("PauseAd hidden")
    }

    // Reuses the asset-load error event type, but with a fixed message. The stack trace comes from
    // an Exception created on this line, so it records the call path into this method rather than
    // the point where rendering failed. A null pausedAt gives 0 ms positions, just as in
    // logAssetLoadError.
    override fun logPauseAdRenderErrorEvent(
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused?,
        stream: Stream
    ) {
        telemetryLogger.logEvent(
            PauseAdAssetLoadErrorEvent(
                message = "Pause Ad could not be rendered",
                attributes = NonLinearAssetLoadAttributes(
                    playbackAttributes = PlaybackAttributesImpl(
                        stream.videoId,
                        stream.playbackId,
                        stream.streamType.toStreamingManifestType()
                    ),
                    playheadAttributes = PlayheadAttributesImpl(
                        Position(pausedAt?.streamPosition?.toMilliseconds() ?: 0L),
                        Position(pausedAt?.contentPosition?.toMilliseconds() ?: 0L)
                    ),
                    adAttributes = AdAttributesImpl(pauseAd.toVastAdData()),
                    errorAttributes = ErrorAttributesImpl(
                        ErrorScope.BACKGROUND,
                        Exception("Pause Ad could not be rendered").stackTraceToString()
                    )
                )
            )
        )
    }

    // let returns the Unit from log, which is never null. The elvis branch therefore runs only
    // when shoppableOverlayData is null. With overlay data, the line lists the creative and both
    // overlay URLs. Without it, only the creative is listed.
    override fun logPauseAdShownEvent(pauseAd: PauseAd) {
        pauseAd.shoppableOverlayData?.let { data ->
            log(
                "PauseAd shown for creatives ${pauseAd.creative}, " +
                    "${data.creativeUrl}, ${data.productQRCodeCreativeUrl}"
            )
        } ?: log("PauseAd shown for creative ${pauseAd.creative}")
    }

    // paused is non-null here, so positions are converted directly, with no 0 fallback. The
    // manifest type is always STATIC, whatever stream.streamType is. The error details are an
    // empty string, because only the caller's message describes the failure.
    override fun logPauseRequestError(
        message: String,
        paused: PlaybackStates.Paused,
        stream: Stream
    ) {
        telemetryLogger.logEvent(
            DynamicPauseAdRequestErrorEvent(
                message,
                NonLinearPauseRequestErrorAttributeImpl(
                    PlaybackAttributesImpl(
                        stream.videoId,
                        stream.playbackId,
                        PlaybackAttributes.StreamingManifestType.STATIC
                    ),
                    PlayheadAttributesImpl(
                        Position(paused.streamPosition.toMilliseconds()),
                        Position(paused.contentPosition.toMilliseconds())
                    ),
                    ErrorAttributesImpl(ErrorScope.BACKGROUND, "")
                )
            )
        )
    }

    // A null exception message is printed as "null" in the local log line. The telemetry event
    // still receives the full exception through NetworkError.
    override fun logSlotBeaconError(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        exception: Exception,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        adCount: Int,
        adBreakDuration: Duration,
        typeIndex: Int
    ) {
        val message = exception.message
        log("Slot beacon error for $slotBeacon: $message")
        telemetryLogger.logEvent(
            AdBreakBeaconErrorEvent(
                PauseAdSlotBeaconErrorAttributesImpl(
                    HttpResult.NetworkError(exception),
                    createSlotBeaconEventAttributes(
                        beaconIndex = beaconIndex,
                        slotBeacon = slotBeacon,
                        pausedAt = pausedAt,
                        stream = stream,
                        adCount = adCount,
                        adBreakDuration = adBreakDuration,
                        typeIndex = typeIndex
                    )
                )
            )
        )
    }

    override fun logSlotBeaconResponse(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        responseCode: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        adCount: Int,
        adBreakDuration: Duration,
        typeIndex: Int
    ) {
        // Same classification as logPauseAdBeaconResponse. The difference is that the Failure
        // branch here also writes a local log line before emitting the AdBreakBeaconErrorEvent.
        when (val result = HttpResult.HttpResponse.fromCode(responseCode)) {
            is HttpResult.Failure -> {
                log("Slot beacon failed with $responseCode: $slotBeacon")
                telemetryLogger.logEvent(
                    AdBreakBeaconErrorEvent(
                        PauseAdSlotBeaconErrorAttributesImpl(
                            result,
                            createSlotBeaconEventAttributes(
                                beaconIndex = beaconIndex,
                                slotBeacon = slotBeacon,
                                pausedAt = pausedAt,
                                stream = stream,
                                adCount = adCount,
                                adBreakDuration = adBreakDuration,
                                typeIndex = typeIndex
                            )
                        )
                    )
                )
            }

            else -> log("Received $responseCode for PauseAd slot beacon $slotBeacon")
        }
    }

    // Every call both logs the beacon, with its index and typeIndex, and emits an
    // AdBreakBeaconEvent. The event attributes come from the same builder that the slot error
    // paths use.
    override fun logSlotBeaconSent(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        pausedAt: PlaybackStates.Paused,
        stream: Stream,
        adCount: Int,
        adBreakDuration: Duration,
        typeIndex: Int
    ) {
        log("PauseAd slot beacon sent: $slotBeacon (index=$beaconIndex, typeIndex=$typeIndex)")
        telemetryLogger.logEvent(
            AdBreakBeaconEvent(
                createSlotBeaconEventAttributes(
                    beaconIndex = beaconIndex,
                    slotBeacon = slotBeacon,
                    pausedAt = pausedAt,
                    stream = stream,
                    adCount = adCount,
                    adBreakDuration = adBreakDuration,
                    typeIndex = typeIndex
                )
            )
        )
    }

    // Builds the attributes shared by every slot beacon event: the tracking event, the beacon's
    // URL, and its index out of the total number of URLs of that kind. Ad break, playback and
    // playhead details are filled from the paused state and the stream. The ad break is always
    // typed MIDROLL. Its start is the paused stream position, and its last two string fields are
    // empty.
    private fun createSlotBeaconEventAttributes(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        pausedAt: PlaybackStates.Paused,
        stream: Stream,
        adCount: Int,
        adBreakDuration: Duration,
        typeIndex: Int
    ): AdBreakBeaconEvent.Attributes {
        // This when has no else branch. A new Slot subtype therefore has to be mapped here, and in
        // the count below, before the code compiles.
        val trackingEvent = when (slotBeacon) {
            is PauseAdBeacon.Slot.SlotImpression -> AdBreakBeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION
            is PauseAdBeacon.Slot.SlotComplete -> AdBreakBeaconAttributes.AdBreakTrackingEvent.COMPLETE
        }

        // The total is the number of URLs of the same kind configured on the stream. For example,
        // if there are 3 impression URLs and beaconIndex is 1, the event reports beacon 1 of 3.
        // The completion URLs are not counted in that case.
        val totalNumberOfTrackingEvents = when (slotBeacon) {
            is PauseAdBeacon.Slot.SlotImpression -> stream.slotBeacons.impressionUrls.size
            is PauseAdBeacon.Slot.SlotComplete -> stream.slotBeacons.completeUrls.size
        }

        return PauseAdSlotBeaconEventAttributesImpl(
            AdBreakBeaconAttributesImpl(
                trackingEvent,
                beaconIndex,
                slotBeacon.url.location,
                totalNumberOfTrackingEvents
            ),
            AdBreakAttributesImpl(
                Position(pausedAt.streamPosition.toMilliseconds()),
                adBreakDuration,
                AdBreakAttributes.AdBreakType.MIDROLL,
                typeIndex,
                adCount,
                "",
                ""
            ),
            PlaybackAttributesImpl(
                stream.videoId,
                stream.playbackId,
                stream.streamType.toStreamingManifestType()
            ),
            PlayheadAttributesImpl(
                Position(pausedAt.streamPosition.toMilliseconds()),
                Position(pausedAt.contentPosition.toMilliseconds())
            )
        )
    }

    // Builds the attributes shared by pause-ad beacon events. The VAST ad data comes from pauseAd,
    // tagged with the PAUSE_AD non-linear type. The paused stream position is used three times: as
    // the ad's position, as the playhead stream position, and as the final positional argument.
    // The tracking event and typeCount are chosen from the beacon's subtype.
    private fun createPauseAdBeaconEventAttributes(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdBeacon,
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused,
        stream: Stream
    ): NonLinearAdBeaconEvent.Attributes =
        NonLinearAdBeaconEventAttributesImpl(
            NonLinearAdAttributesImpl(
                pauseAd.toVastAdData(),
                NonLinearAdAttributes.NonLinearAdType.PAUSE_AD,
                Position(pausedAt.streamPosition.toMilliseconds())
            ),
            PlaybackAttributesImpl(
                stream.videoId,
                stream.playbackId,
                stream.streamType.toStreamingManifestType()
            ),
            PlayheadAttributesImpl(
                streamPosition = Position(pausedAt.streamPosition.toMilliseconds()),
                contentPosition = Position(pausedAt.contentPosition.toMilliseconds())
            ),
            VastAdBeaconAttributesImpl(
                beaconIndex = beaconIndex,
                url = pauseAdBeacon.url.location,
                // Anything that is not an impression beacon is reported as a completion
                vastTrackingEvent = if (pauseAdBeacon is PauseAdBeacon.Ad.Impression) {
                    VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION
                } else {
                    // A Slot beacon passed to this builder also ends up in this branch. The
                    // typeCount below then reports 0 for it.
                    VastAdBeaconAttributes.VastTrackingEvent.COMPLETE
                },
                typeCount = when (pauseAdBeacon) {
                    is PauseAdBeacon.Ad.Impression -> pauseAd.impressionCount
                    is PauseAdBeacon.Ad.Complete -> pauseAd.completionCount
                    is PauseAdBeacon.Slot -> 0
                }
            ),
            Position(pausedAt.streamPosition.toMilliseconds())
        )
}
