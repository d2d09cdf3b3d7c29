/*
 * Builds the payload of a version 3 playback-initiated event from its content, media engine,
 * playback, player and optional download parts. serialize turns it into a JSON tree, and
 * buildEvent wraps it with a session order and device time into a PlaybackInitiatedV3.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackInitiatedV3Payload(
    public val content: PlaybackInitiatedV3Content,
    public val mediaEngine: PlaybackInitiatedV3MediaEngine,
    public val playback: PlaybackInitiatedV3Playback,
    public val player: PlaybackInitiatedV3Player,
    public val download: PlaybackInitiatedV3Download? = null,
) :
    EventPayload<PlaybackInitiatedV3> {
    /**
     * Uses the shared JsonUtils format, so that format's settings decide how a null download is
     * written.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement<PlaybackInitiatedV3Payload>(this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackInitiatedV3 =
        PlaybackInitiatedV3(this, sessionOrder, deviceOccurredAt)
}
