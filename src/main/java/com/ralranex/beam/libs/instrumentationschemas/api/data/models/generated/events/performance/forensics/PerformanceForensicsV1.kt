/*
 * Wraps a forensics payload as a versioned event with its session order and device time, and
 * encodes the whole object to JSON using its generated serializer and the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PerformanceForensicsV1(
    public val payload: PerformanceForensicsV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Every instance carries this fixed type string; as a body property with an initializer,
     * whether it appears in JSON depends on the format's default-encoding setting.
     */
    override val eventType: String = "beam.events.performance.forensics_1.0"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
