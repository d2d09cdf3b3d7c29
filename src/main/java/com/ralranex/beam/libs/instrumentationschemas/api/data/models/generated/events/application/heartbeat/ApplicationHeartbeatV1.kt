package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.heartbeat

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * An event that serves as a ping within a session.
 * @property eventType The type/schema of the event
 * @property sessionUpdate The action being taken on the session by this event.
 * @property payload The JSON object containing data about this event
 */
@Serializable
class ApplicationHeartbeatV1(
    val payload: ApplicationHeartbeatV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.application.heartbeat_1.0",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    /**
     * Uses this class's own generated serializer, so payload is written with its concrete fields;
     * whether the default eventType and sessionUpdate appear in the output depends on
     * JsonUtils.format.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(ApplicationHeartbeatV1.serializer(), this)
}
