/*
 * Turns video view beacon sends and failures into telemetry events on the shared logger. Each call
 * first builds one attribute object from the core playback attributes and the beacon URL. The
 * success path logs it as a request event. The error path first maps the status code and optional
 * exception to an HttpResult and logs an error event only when that result is a failure. The class
 * holds no state beyond the logger, so calls can come in any order.
 */
package com.veltavo.adtech.sdk.videoview.telemetry

import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.sdk.telemetry.CorePlaybackAttributes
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
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewErrorResponseEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewRequestEvent

class VideoViewPluginTelemetryImpl(telemetry: Telemetry) : VideoViewTelemetry {

    private val log = telemetry.logger

    /**
     * Combines playback, playhead and HTTP request attributes into one event attribute set by
     * delegating each interface to the matching object passed in.
     */
    class VideoViewAttributes(
        private val playbackAttributes: PlaybackAttributes,
        private val playheadAttributes: PlayheadAttributes,
        private val httpRequestAttributes: HttpRequestAttributes,
    ) : VideoViewEvent.Attributes,
        PlayheadAttributes by playheadAttributes,
        PlaybackAttributes by playbackAttributes,
        HttpRequestAttributes by httpRequestAttributes

    /**
     * Wraps the failure result around the shared attributes so the error event carries both.
     */
    class VideoViewErrorAttributes(
        override val result: HttpResult.Failure,
        val videoViewAttributes: VideoViewEvent.Attributes,
    ) : VideoViewErrorResponseEvent.Attributes,
        HttpErrorResultAttributes,
        VideoViewEvent.Attributes by videoViewAttributes {
        /**
         * Beacon failures are reported as background errors, not as user-facing ones.
         */
        override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
    }

    // region Helper functions

    private fun createVideoViewAttributes(
        corePlaybackAttributes: CorePlaybackAttributes,
        beacon: VideoViewBeacon,
    ): VideoViewEvent.Attributes =
        VideoViewAttributes(
            PlaybackAttributesImpl(
                contentId = corePlaybackAttributes.contentId,
                playbackId = corePlaybackAttributes.playbackId,
                streamingManifestType = corePlaybackAttributes.streamingManifestType,
            ),
            PlayheadAttributesImpl(
                streamPosition = corePlaybackAttributes.streamPosition,
                contentPosition = corePlaybackAttributes.contentPosition,
            ),
            HttpRequestAttributesImpl(
                url = beacon.url.location,
            ),
        )

    // endregion Helper functions

    override fun logBeaconSent(corePlaybackAttributes: CorePlaybackAttributes, beacon: VideoViewBeacon) {
        val attributes = createVideoViewAttributes(corePlaybackAttributes, beacon)
        log.logEvent(VideoViewRequestEvent(attributes))
    }

    override fun logBeaconSentError(
        corePlaybackAttributes: CorePlaybackAttributes,
        beacon: VideoViewBeacon,
        responseCode: Int,
        exception: Throwable?,
    ) {
        val attributes = createVideoViewAttributes(corePlaybackAttributes, beacon)
        // Status -1 with an exception marks a transport failure, as the repository reports for
        // non-HTTP exceptions, so it becomes NetworkError. A code of 503, or -1 without an
        // exception, goes through fromCode instead.
        val response: HttpResult =
            if (responseCode == -1 && exception != null) {
                HttpResult.NetworkError(exception)
            } else {
                HttpResult.HttpResponse.fromCode(responseCode)
            }
        // Results that are not failures are dropped without logging anything.
        if (response !is HttpResult.Failure) return
        val videoViewErrorAttributes = VideoViewErrorAttributes(response, attributes)
        log.logEvent(VideoViewErrorResponseEvent(videoViewErrorAttributes))
    }
}
