/*
 * Telemetry error event for a failed video-view beacon, filed under the video-view subdomain.
 */
package com.veltavo.adtech.sdk.videoview.telemetry.events

import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

internal data class VideoViewErrorResponseEvent(
    override val attributes: Attributes
) : TelemetryErrorEvent, VideoViewEvent {
    override val name: String = "com.ralranex.adtech.videoview.beaconerror"

    override val subdomain: String = ADTECH_VIDEO_VIEW

    /**
     * Adds the HTTP error result to the beacon's playback, playhead and request attributes.
     */
    interface Attributes : VideoViewEvent.Attributes, HttpErrorResultAttributes
}
