/*
 * Holds the player's display mode as the player section of a heartbeat payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackHeartbeatV1Player(
    public val displayMode: PlaybackHeartbeatV1DisplayMode,
)
