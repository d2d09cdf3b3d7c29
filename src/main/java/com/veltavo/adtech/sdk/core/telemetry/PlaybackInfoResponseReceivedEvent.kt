/*
 * Defines the telemetry event sent when a playback info response arrives, with serializable
 * attributes that describe the response.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

/**
 * This is an event that wraps the playback info response.
 */
data class PlaybackInfoResponseReceivedEvent(
    override val attributes: Attributes
) : PlaybackTraceEvent(shortName = "playbackInfoResponded") {

    /**
     * The attributes report whether timeline info was present. Capabilities may be null, which is
     * a different value from an empty list.
     */
    @Serializable
    data class Attributes(
        val hasTimelineInfo: Boolean,
        val capabilities: List<Capability>?,

        ) : TelemetryAttributes {

        @Serializable
        data class Capability(
            val name: String,
            val enabled: Boolean
        )
    }
}
