/*
 * Represents a performance-mark event as a payload plus its session order and device occurrence
 * time, and serializes the whole event to a JSON element with the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PerformanceMarkV1(
    val payload: PerformanceMarkV1Payload,

    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,

    override val eventType: String = "beam.events.performance.mark_1.0",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
