/*
 * Wraps a registration payload into an event carrying session order and device time, with
 * eventType and sessionUpdate defaulting to fixed strings; serialize encodes the whole event,
 * payload nested, through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityRegistrationV1 (
    val payload: IdentityRegistrationV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.identity.registration_1.2",
    override val sessionUpdate: String = "EXTEND"
) : VersionedEvent {
    /**
     * Default-valued eventType and sessionUpdate appear in the output only if JsonUtils.format
     * encodes defaults.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(IdentityRegistrationV1.serializer(), this)
    }
}
