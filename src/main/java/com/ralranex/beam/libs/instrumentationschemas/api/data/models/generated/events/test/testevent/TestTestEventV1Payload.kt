/*
 * Holds the data of test event version 1, where foo is optional and null by default. buildEvent
 * turns a payload into an event by wrapping this same instance with the caller's session order and
 * timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class TestTestEventV1Payload(
  val foo: String? = null
) : EventPayload<TestTestEventV1> {
    
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): TestTestEventV1 {
        return TestTestEventV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }

    /**
     * Encodes only the payload fields, not a wrapping event.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(TestTestEventV1Payload.serializer(), this)
    }
}
