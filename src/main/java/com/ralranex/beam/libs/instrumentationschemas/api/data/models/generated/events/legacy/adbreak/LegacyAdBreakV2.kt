/*
 * Defines an ad-break event that carries a payload, a session order and a device timestamp, with
 * fixed event type and session update strings, and turns itself into JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class LegacyAdBreakV2(
    val payload: LegacyAdBreakV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
): VersionedEvent {
    override val eventType: String = "beam.events.legacy.adbreak_2.1"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes with this class's generated serializer through the shared JsonUtils format, so that
     * format's settings shape the output.
     */
    override fun serialize(): JsonElement =  JsonUtils.format.encodeToJsonElement(serializer(), this)
}
