package com.veltavo.adtech.sdk.ad.ui.telemetry.events

import com.veltavo.adtech.sdk.telemetry.InteractionSharedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

/**
 * A user's interaction with the ad UI (a learn-more click), with the playback it happened in.
 */
sealed interface AdUInteractionEvent : AdUITelemetryEvent {
    override val attributes: Attributes

    interface Attributes : PlaybackAttributes, InteractionSharedAttributes
}
