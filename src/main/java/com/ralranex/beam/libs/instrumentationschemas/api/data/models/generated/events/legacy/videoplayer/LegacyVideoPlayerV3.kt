/*
 * Defines a serializable video player event that carries a payload, session order and device
 * timestamp, with a fixed schema name and session update by default, and encodes itself to a JSON
 * tree through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class LegacyVideoPlayerV3(
    val payload: LegacyVideoPlayerV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.legacy.videoplayer_3.0",
    override val sessionUpdate: String = "EXTEND"
) : VersionedEvent {
    /**
     * Uses this class's own generated serializer rather than a polymorphic VersionedEvent one, so
     * the output carries no class discriminator.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

}
