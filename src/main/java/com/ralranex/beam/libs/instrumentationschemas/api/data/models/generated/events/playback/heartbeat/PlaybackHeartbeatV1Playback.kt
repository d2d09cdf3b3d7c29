package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

/**
 * playbackId is required; diagnosticId and playerId default to null when absent.
 */
@Serializable
public class PlaybackHeartbeatV1Playback(
    /**
     * Identifier of the playback instance.
     */
    public val playbackId: String,
    /**
     * An identifier for use by diagnostics systems.
     */
    public val diagnosticId: String? = null,
    public val playerId: String? = null,
)
