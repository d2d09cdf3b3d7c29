/*
 * Holds which milestone was reached and on which page. The payload turns itself into a full
 * PerformanceMarkV1 event and can also serialize itself alone with the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PerformanceMarkV1Payload(
    val name: PerformanceMarkV1Name,
    val page: PerformanceMarkV1Page
) : EventPayload<PerformanceMarkV1> {
    /**
     * Wraps this payload with the caller's session order and device timestamp, while the event
     * type and session update keep their defaults.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PerformanceMarkV1 {
        return PerformanceMarkV1(this, sessionOrder, deviceOccurredAt)
    }

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
