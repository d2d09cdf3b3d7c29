/*
 * Version 2 identity seltevia event: an optional payload, session order and device timestamp, plus
 * a fixed event type and session update, encoded to JSON through the shared formatter.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class IdentitySelteviaV2 (
    val payload: IdentitySelteviaV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.identity.seltevia_2.1"
    override val sessionUpdate: String = "EXTEND"

    /**
     * The reified overload picks the serializer from this class's static type.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
