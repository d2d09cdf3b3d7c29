/*
 * A full version-2 identity-account event: its payload, session order and device time, plus a
 * fixed event type and session update mode.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityAccountV2(
    public val payload: IdentityAccountV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
): VersionedEvent {

    /**
     * This has an initializer, so the format writes it only if it encodes default values.
     */
    override val eventType: String = "beam.events.identity.account_2.0"

    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes the whole event, with the payload nested, through the shared JsonUtils.format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
