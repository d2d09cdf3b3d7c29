/*
 * Versioned ad forensics event that wraps a payload with a session order and a device timestamp,
 * and turns itself into a JSON element through the shared JSON format. The event type and session
 * update have defaults, so callers need to supply only the payload, order and timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdForensicsV1(
    public val payload: AdForensicsV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.ad.forensics_1.1",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {


    /**
     * Encodes through the generated serializer with JsonUtils.format, so the default eventType and
     * sessionUpdate values are written only if that format encodes defaults.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

}
