/*
 * Defines the legacy ad-break event as a serializable VersionedEvent carrying a payload, session
 * order and device timestamp, with a fixed event type and an EXTEND session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class LegacyAdBreakV1(
    val payload: LegacyAdBreakV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
): VersionedEvent {
    override val eventType: String = "beam.events.legacy.adbreak_1.0"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes through the shared JsonUtils.format, so that instance's settings decide the
     * resulting JSON shape.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(LegacyAdBreakV1.serializer(), this)
}
