/*
 * Payload holding a single interest for the V1 identity interests event. It can be encoded to JSON
 * on its own or wrapped into a complete event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityInterestsV1Payload(
    val interest: IdentityInterestsV1Interest
) : EventPayload<IdentityInterestsV1> {

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * The event stores this same payload object, so the event and this payload share one instance.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityInterestsV1 {
        return IdentityInterestsV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}
