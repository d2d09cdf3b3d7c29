package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

/**
 * Playback Content.
 */
@Serializable
public class PlaybackHeartbeatV1Content(
    /**
     * Edit Id.
     */
    public val editId: String,
    /**
     * Playlist Id.
     */
    public val playlistId: String? = null,
)
