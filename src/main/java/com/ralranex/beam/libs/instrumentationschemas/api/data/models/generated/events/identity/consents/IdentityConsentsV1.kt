/*
 * Defines a serializable event that pairs a consents payload with its session order and device
 * timestamp. It turns itself into a JSON tree through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.consents

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The event type and session update have defaults. A caller that passes only the first three
 * arguments gets the consents 1.0 type and EXTEND.
 */
@Serializable
public class IdentityConsentsV1(
    public val payload: IdentityConsentsV1Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.events.identity.consents_1.0",
    public override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {

    /**
     * JSON representation of this object
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
