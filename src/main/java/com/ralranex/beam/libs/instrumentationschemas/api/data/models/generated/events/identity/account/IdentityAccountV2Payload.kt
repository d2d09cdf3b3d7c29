/*
 * Wraps account details as the payload of a V2 account event. It can encode itself to JSON with
 * the shared format, or build the V2 event around itself once given a session order and a device
 * time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityAccountV2Payload(
    public val account: IdentityAccountV2Details,
) : EventPayload<IdentityAccountV2> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload together with the caller's order and timestamp straight to the
     * IdentityAccountV2 constructor.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentityAccountV2 = IdentityAccountV2(this, sessionOrder, deviceOccurredAt)
}
