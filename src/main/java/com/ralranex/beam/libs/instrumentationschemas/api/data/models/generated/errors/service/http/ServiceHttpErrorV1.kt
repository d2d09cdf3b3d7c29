/*
 * Versioned event that wraps an HTTP service error payload together with the session order and the
 * device timestamp, and reports a fixed event type and session-update marker.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
class ServiceHttpErrorV1(
    val payload: ServiceHttpErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.errors.service.http_1.1"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes through this class's generated serializer with the shared JsonUtils format, so that
     * format's settings decide the output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
