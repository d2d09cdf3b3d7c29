/*
 * Builds video view telemetry events from player event data and writes them to the telemetry
 * logger. Each call assembles content, playback, stream-type, playhead and URL attributes from the
 * playback data, the stream event and the beacon. Sends are logged as request events, while
 * failures are logged only when the status code maps to a failing HttpResult. Unlike the plugin
 * telemetry class, the error path takes no exception, so a transport failure can only be expressed
 * through its code.
 */
package com.veltavo.adtech.sdk.videoview.telemetry

import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.StreamEventData
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.HttpRequestAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes.HttpResult
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.attributes.HttpRequestAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toStreamingManifestType
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewErrorResponseEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewRequestEvent
import com.ralranex.adtech.common.Position

/**
 * Implements the freewheel-side telemetry interface, whose methods take PlaybackEventData and
 * StreamEventData instead of core playback attributes.
 */
class VideoViewTelemetryImpl(private val telemetry: Telemetry) :
    com.veltavo.adtech.freewheel.videoview.VideoViewTelemetry {

    /**
     * Exposes the three attribute groups as one event attribute set, with each interface delegated
     * to its own object.
     */
    class VideoViewAttributes(
        private val playbackAttributes: PlaybackAttributes,
        private val playheadAttributes: PlayheadAttributes,
        private val httpRequestAttributes: HttpRequestAttributes,
    ) : VideoViewEvent.Attributes,
        PlayheadAttributes by playheadAttributes,
        PlaybackAttributes by playbackAttributes,
        HttpRequestAttributes by httpRequestAttributes

    class VideoViewErrorAttributes(
        override val result: HttpResult.Failure,
        val videoViewAttributes: VideoViewEvent.Attributes,
    ) : VideoViewErrorResponseEvent.Attributes,
        HttpErrorResultAttributes,
        VideoViewEvent.Attributes by videoViewAttributes {
        /**
         * Beacon failures count as background errors.
         */
        override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
    }

    // region Helper functions

    private fun createVideoViewAttributes(
        data: PlaybackEventData,
        streamEventData: StreamEventData,
        beacon: VideoViewBeacon,
    ): VideoViewEvent.Attributes =
        VideoViewAttributes(
            PlaybackAttributesImpl(
                contentId = data.videoId,
                playbackId = data.playbackId,
                streamingManifestType = data.streamType.toStreamingManifestType(),
            ),
            PlayheadAttributesImpl(
                streamPosition = Position(streamEventData.time.streamPosition.toMilliseconds()),
                contentPosition = Position(streamEventData.time.contentPosition.toMilliseconds()),
                offset = null,
            ),
            HttpRequestAttributesImpl(
                url = beacon.url.location,
            ),
        )

    // endregion Helper functions

    override fun logBeaconSent(
        data: PlaybackEventData,
        streamEventData: StreamEventData,
        beacon: VideoViewBeacon,
    ) {
        // Stream and content positions are converted to milliseconds and wrapped as Position
        // values, with no offset, before the request event is logged.
        val attributes = createVideoViewAttributes(data, streamEventData, beacon)
        telemetry.logger.logEvent(VideoViewRequestEvent(attributes))
    }

    override fun logBeaconSentError(
        data: PlaybackEventData,
        streamEventData: StreamEventData,
        beacon: VideoViewBeacon,
        responseCode: Int,
    ) {
        val attributes = createVideoViewAttributes(data, streamEventData, beacon)
        // The code alone picks the result: a -1 code goes through fromCode just like 404, since no
        // exception is passed in.
        val response: HttpResult = HttpResult.HttpResponse.fromCode(responseCode)
        // Codes that map to a non-failure result are ignored, so nothing is logged for them.
        if (response !is HttpResult.Failure) return
        val videoViewErrorAttributes = VideoViewErrorAttributes(response, attributes)
        telemetry.logger.logEvent(VideoViewErrorResponseEvent(videoViewErrorAttributes))
    }
}
