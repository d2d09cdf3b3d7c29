/*
 * Models the ad heartbeat event as a VersionedEvent that wraps an AdHeartbeatV1Payload with the
 * session order and device timestamp, and turns itself into a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdHeartbeatV1(
    val payload: AdHeartbeatV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.ad.heartbeat_1.0",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    /**
     * Encodes with the generated serializer under the shared JsonUtils.format, so defaulted
     * eventType and sessionUpdate appear only if that format encodes defaults.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
