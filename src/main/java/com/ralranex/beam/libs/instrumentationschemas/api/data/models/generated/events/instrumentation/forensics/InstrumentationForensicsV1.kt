/*
 * Forensics event that pairs a payload with session order and device time. Its type and
 * session-update strings are fixed, and it encodes itself to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InstrumentationForensicsV1(
    val payload: InstrumentationForensicsV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.instrumentation.forensics_1.0"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes with this class's own serializer. The constant properties appear in the output only
     * if the shared format encodes default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(Companion.serializer(), this)
}
