/*
 * Models a legacy ad event as a payload, a session order and a device timestamp, with a defaulted
 * event type and an EXTEND session update, and turns itself into a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class LegacyAdV1(
    public val payload: LegacyAdV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.legacy.ad_1.0",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encoding goes through the shared JsonUtils format, so that format's settings shape the
     * output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
