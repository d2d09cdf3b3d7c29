/*
 * Version 3 identity seltevia event with the same shape as version 2 but its own payload type and
 * event type string, encoded through the shared JSON formatter.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentitySelteviaV3 (
    val payload: IdentitySelteviaV3Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.identity.seltevia_3.0"
    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        // Passes the class's generated serializer explicitly instead of relying on a reified type.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
