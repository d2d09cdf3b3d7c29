/*
 * Holds the action of a version 2 seltevia event and can wrap itself into that event; encoded
 * alone, it gives just the action.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class IdentitySelteviaV2Payload (
    val action: IdentitySelteviaV2Action,
) : EventPayload<IdentitySelteviaV2> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    /**
     * Passes the caller's session order and timestamp straight through; the event's type and
     * session update come from its own fixed fields.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySelteviaV2 {
        return IdentitySelteviaV2(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
    }
}
