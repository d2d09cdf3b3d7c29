/*
 * Bundles the content, playback, player and playhead sections of a mode-selected event, and can
 * turn itself into a JSON tree or a complete PlaybackModeSelectedV1 event. Every field is a
 * read-only val, so neither method changes state.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The [PlaybackModeSelectedV1] payload.
 */
@Serializable
public class PlaybackModeSelectedV1Payload(
    public val content: PlaybackModeSelectedV1Content,
    public val playback: PlaybackModeSelectedV1Playback,
    public val player: PlaybackModeSelectedV1Player,
    public val playhead: PlaybackModeSelectedV1Playhead,
) : EventPayload<PlaybackModeSelectedV1> {
    /**
     * Encodes with this class's generated serializer and the shared JsonUtils.format settings,
     * giving a JSON tree rather than a string.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackModeSelectedV1 {
        // Wraps this same payload instance with the caller's session order and device timestamp.
        return PlaybackModeSelectedV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}
