/*
 * Describes a versioned request-measure event carrying a payload, session order and device time,
 * and serializes itself to a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class RequestMeasureV1(
    public val payload: RequestMeasureV1Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.events.request.measure_1.0",
    public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Whether the defaulted eventType and sessionUpdate get encoded depends on the encodeDefaults
     * setting of JsonUtils.format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
