/*
 * Holds the task items for a forensics event and builds that event: buildEvent wraps this payload
 * with the session order and device time the caller supplies. serialize encodes only the payload,
 * not the full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PerformanceForensicsV1Payload(
    public val tasks: Array<PerformanceForensicsV1TaskItem>,
) : EventPayload<PerformanceForensicsV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The payload passes itself, so the event and the payload share the same tasks array.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): PerformanceForensicsV1 = PerformanceForensicsV1(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}
