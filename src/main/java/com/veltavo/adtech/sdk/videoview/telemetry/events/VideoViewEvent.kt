package com.veltavo.adtech.sdk.videoview.telemetry.events

import com.veltavo.adtech.sdk.telemetry.HttpRequestAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * Shared subdomain for the video view request and error events.
 */
internal const val ADTECH_VIDEO_VIEW = "videoview"

/**
 * A telemetry event about one video-view beacon: the playback, the playhead and the beacon's URL.
 */
interface VideoViewEvent : TelemetryEvent {
    override val attributes: Attributes

    interface Attributes : PlaybackAttributes, PlayheadAttributes, HttpRequestAttributes
}
