/*
 * Serves as the empty payload of a heartbeat event: it encodes itself to JSON and builds the
 * ApplicationHeartbeatV1 event that carries it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.heartbeat

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class ApplicationHeartbeatV1Payload : EventPayload<ApplicationHeartbeatV1> {
    /**
     * With no properties, this encodes as an empty JSON object.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(ApplicationHeartbeatV1Payload.serializer(), this)

    /**
     * Passes the session order and device time positionally, so eventType and sessionUpdate keep
     * their defaults.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): ApplicationHeartbeatV1 = ApplicationHeartbeatV1(this, sessionOrder, deviceOccurredAt)
}
