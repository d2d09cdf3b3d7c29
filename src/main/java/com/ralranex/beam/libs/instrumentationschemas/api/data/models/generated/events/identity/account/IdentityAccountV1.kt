/*
 * Models one account-identity event built from a payload, a session order and a device timestamp,
 * with a fixed event type and session-update mode, and encodes itself to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityAccountV1(
    val payload: IdentityAccountV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.identity.account_1.1"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        // Uses this class's generated serializer, which covers body properties with backing fields
        // as well as constructor fields.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
