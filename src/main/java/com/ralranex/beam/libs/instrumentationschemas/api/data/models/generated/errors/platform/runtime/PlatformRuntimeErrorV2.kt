/*
 * Wraps a runtime error payload with a session position and device timestamp as a versioned event,
 * whose event type and session update default to fixed strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlatformRuntimeErrorV2(
    val payload: PlatformRuntimeErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.platform.runtime_2.0",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    /**
     * Encodes through this class's serializer with the shared JsonUtils format, yielding a JSON
     * tree rather than text.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
