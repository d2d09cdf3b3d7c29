package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * An error of the BrightLine overlay or its SDK, with the playback and playhead it happened at.
 */
sealed interface BrightLineErrorEvent : BrightLineTelemetryEvent, TelemetryErrorEvent {
    override val attributes: Attributes

    interface Attributes : PlaybackAttributes, PlayheadAttributes, ErrorAttributes
}
