/*
 * Wraps a chapter payload, its order within the session and a device timestamp as a
 * VersionedEvent. The event type string and the EXTEND session-update mode are fixed for every
 * instance. serialize() turns the whole object into a JSON tree through the shared JsonUtils
 * format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

@Serializable
public class LegacyChapterV1(
    public val payload: LegacyChapterV1Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long
): VersionedEvent {
    public override val eventType: String = "beam.events.legacy.chapter_1.1"
    public override val sessionUpdate: String = "EXTEND"
    /**
     * The generated serializer encodes eventType and sessionUpdate because they have backing
     * fields, but as initialized properties they appear in the output only if the format encodes
     * default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer<LegacyChapterV1>(), this)
}
