/*
 * Bundles the content, playback, player, playhead and optional track sections of a playback
 * heartbeat into one payload. serialize turns it into a JSON tree, and buildEvent wraps it in a
 * PlaybackHeartbeatV1 event. The two methods share no state and can be called in either order.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackHeartbeatV1Payload(
    public val content: PlaybackHeartbeatV1Content,
    /**
     * Additional information related to the playback session.
     */
    public val playback: PlaybackHeartbeatV1Playback,
    public val player: PlaybackHeartbeatV1Player,
    /**
     * Playhead position information.
     */
    public val playhead: PlaybackHeartbeatV1Playhead,
    /**
     * Track-related information.
     */
    public val track: PlaybackHeartbeatV1Track? = null,
) : EventPayload<PlaybackHeartbeatV1> {
    /**
     * Encodes through the plugin-generated serializer() with the shared JsonUtils format.
     */
    public override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * Passes this payload and both arguments through unchanged, with no range checks.
     */
    public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long)
            : PlaybackHeartbeatV1 = PlaybackHeartbeatV1(
            this,
            sessionOrder,
            deviceOccurredAt
        )
}
