/*
 * Holds a heartbeat's playhead as two required doubles, the content position and the stream
 * position.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackHeartbeatV1Playhead(
    public val contentPosition: Double,
    public val streamPosition: Double
)
