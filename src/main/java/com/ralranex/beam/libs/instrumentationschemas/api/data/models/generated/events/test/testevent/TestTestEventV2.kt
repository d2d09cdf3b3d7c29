/*
 * Models version 2 of the test event with the same shape as version 1, but built around
 * TestTestEventV2Payload and its own event type string; the caller supplies the session order and
 * device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class TestTestEventV2(
    val payload: TestTestEventV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.test.testevent_2.2"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes this whole object, nested payload included, through the shared JsonUtils format.
     */
    override fun serialize(): JsonElement {
       return JsonUtils.format.encodeToJsonElement(TestTestEventV2.serializer(), this)
    }
}
