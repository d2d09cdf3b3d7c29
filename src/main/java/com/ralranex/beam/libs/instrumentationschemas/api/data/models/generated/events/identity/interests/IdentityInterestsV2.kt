/*
 * Version 2 identity interests event made of a payload, a session order and a device timestamp.
 * Its event type and session update have default values that a caller may override.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityInterestsV2(
    val payload: IdentityInterestsV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.identity.interests_2.1",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {

    /**
     * Encodes the whole event, including its nested payload, through the shared JsonUtils format.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
