/*
 * Chapter playback event that pairs a payload with its session order and device time, and encodes
 * itself to a JSON tree through JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackChapterV1(
    val payload: PlaybackChapterV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.playback.chapter_1.4",
    override val sessionUpdate: String = "EXTEND"
) : VersionedEvent {

    /**
     * Uses the generated serializer, which nests the payload as a JSON object beside the interface
     * fields.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
