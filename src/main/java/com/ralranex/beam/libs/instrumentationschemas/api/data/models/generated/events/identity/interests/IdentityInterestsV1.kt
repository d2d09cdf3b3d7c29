/*
 * Models a versioned identity-interests event: the payload plus session order and device
 * timestamp, encoded to a JSON tree with the shared JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class IdentityInterestsV1(
    @SerialName("payload") val payload: IdentityInterestsV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
): VersionedEvent {
    /**
     * These are constant per instance; as initialized body properties they are encoded only if the
     * format encodes default values.
     */
    override val eventType: String = "beam.events.identity.interests_1.1"
    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }
}
