package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.telemetry.InteractionSharedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * A user's interaction with a BrightLine ad (a conversion), with the playback it happened in.
 */
sealed interface BrightLineInteractionEvent : BrightLineTelemetryEvent {
    override val attributes: Attributes

    interface Attributes : PlaybackAttributes, InteractionSharedAttributes
}
