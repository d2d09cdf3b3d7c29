/*
 * Models a version 2.0 legacy ad event that carries a payload, a session order and a device time,
 * with a fixed event type and session update value. It encodes itself to a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

/**
 * @eventType: beam.events.legacy.ad_2.0
 */
@Serializable
public class LegacyAdV2 (
    public val payload: LegacyAdV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long

): VersionedEvent {

    override val eventType: String = "beam.events.legacy.ad_2.0"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Uses the generated serializer for this class with the shared JSON format's settings.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
