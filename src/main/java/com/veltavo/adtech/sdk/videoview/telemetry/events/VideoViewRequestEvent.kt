/*
 * Telemetry event for a sent video-view beacon, carrying the shared video-view attributes
 * unchanged under the same subdomain.
 */
package com.veltavo.adtech.sdk.videoview.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

internal data class VideoViewRequestEvent(
    override val attributes: VideoViewEvent.Attributes
) : TelemetryEvent, VideoViewEvent {
    override val name: String = "com.ralranex.adtech.videoview.beaconsent"

    override val subdomain: String = ADTECH_VIDEO_VIEW
}
