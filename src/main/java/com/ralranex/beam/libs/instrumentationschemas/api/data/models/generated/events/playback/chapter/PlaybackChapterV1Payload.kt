/*
 * Bundles chapter details, content, playback, playhead and an optional track into one serializable
 * payload. buildEvent wraps this payload in a PlaybackChapterV1 stamped with the caller's session
 * order and device time, and serialize encodes it into a JSON tree using the shared JsonUtils
 * format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackChapterV1Payload (
    val chapter: PlaybackChapterV1Details,
    val content: PlaybackChapterV1Content,
    val playback: PlaybackChapterV1Playback,
    val playhead: PlaybackChapterV1Playhead,
    val track: PlaybackChapterV1Track? = null,
) : EventPayload<PlaybackChapterV1> {
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackChapterV1 {
        return PlaybackChapterV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }

    override fun serialize(): JsonElement {
        // serializer() is the plugin-generated serializer for this class, so the property names
        // and defaults above decide the JSON shape.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
