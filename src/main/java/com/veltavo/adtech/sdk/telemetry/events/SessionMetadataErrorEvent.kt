package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

import kotlinx.serialization.Serializable

/**
 *  The event that gets sent when an error occurs that affects the session.
 *
 *  @param attributes The attributes of the error.
 */
data class SessionMetadataErrorEvent(
    override val attributes: SessionMetadataErrorEvent.Attributes
) : TelemetryEvent {
    /**
     * Constant for every instance, so one error differs from another only through its attributes:
     * a message that may be null and a required playbackId.
     */
    override val subdomain: String = "core"
    override val name: String = "com.ralranex.adtech.core.playbackSession"

    /**
     * The attributes of the error.
     *
     * @property message A description of the error that occurred.
     * @property playbackId: Playback ID associated with this Session.
     */
    @Serializable
    data class Attributes(
        val message: String?,
        val playbackId: String
    ) : TelemetryAttributes
}
