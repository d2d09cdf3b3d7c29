/*
 * Holds one payload with its session order and device time as a VersionedEvent whose event type
 * and session update are fixed strings, and turns itself into JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class TestTestEventV3(
    val payload: TestTestEventV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.test.testevent_3.1"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes with this class's generated serializer under the shared JsonUtils format settings,
     * so that format decides the JSON shape.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }
}
