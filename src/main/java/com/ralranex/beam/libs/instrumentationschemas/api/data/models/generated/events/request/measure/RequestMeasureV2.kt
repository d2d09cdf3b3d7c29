/*
 * Event pairing a measure payload with session order and device time, while eventType and
 * sessionUpdate are fixed constants for every instance and serialize encodes the whole object with
 * the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class RequestMeasureV2(
    val payload: RequestMeasureV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.request.measure_2.1"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * The constant properties appear in the output only if that format encodes default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
