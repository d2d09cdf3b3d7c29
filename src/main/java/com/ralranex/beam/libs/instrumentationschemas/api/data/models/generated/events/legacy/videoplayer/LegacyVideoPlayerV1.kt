/*
 * Wraps a video player payload with session order and device time as a versioned event, and turns
 * itself into a JSON tree through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class LegacyVideoPlayerV1(
    public val payload: LegacyVideoPlayerV1Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.events.legacy.videoplayer_1.1",
    public override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * The default eventType and sessionUpdate reach the output only if JsonUtils.format encodes
     * defaults.
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
