/*
 * Models a V3 identity account event that pairs its payload with a session order and a device
 * time. It encodes itself to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityAccountV3(
    public val payload: IdentityAccountV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.identity.account_3.5",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes the whole event, nested payload included, with this class's generated serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
