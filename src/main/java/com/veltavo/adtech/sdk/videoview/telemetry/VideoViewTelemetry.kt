/*
 * Reporting contract for video view beacons: one call when a beacon is sent, another when sending
 * fails with a status code and optional cause.
 */
package com.veltavo.adtech.sdk.videoview.telemetry

import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.sdk.telemetry.CorePlaybackAttributes

interface VideoViewTelemetry {
    fun logBeaconSent(corePlaybackAttributes: CorePlaybackAttributes, beacon: VideoViewBeacon)
    fun logBeaconSentError(
        corePlaybackAttributes: CorePlaybackAttributes,
        beacon: VideoViewBeacon,
        responseCode: Int,
        exception: Throwable?,
    )
}
