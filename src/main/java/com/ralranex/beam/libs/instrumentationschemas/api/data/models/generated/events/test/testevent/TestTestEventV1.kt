/*
 * Models version 1 of the test event: a payload plus session order and device timestamp, with a
 * fixed event type and session update value, all encodable to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class TestTestEventV1(
    val payload: TestTestEventV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.test.testevent_1.0"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes this whole object, nested payload included, through the shared JsonUtils format and
     * this class's generated serializer.
     */
    override fun serialize(): JsonElement {
       return JsonUtils.format.encodeToJsonElement(TestTestEventV1.serializer(), this)
    }
}
