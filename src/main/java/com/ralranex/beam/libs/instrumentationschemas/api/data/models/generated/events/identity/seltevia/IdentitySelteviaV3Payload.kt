/*
 * Makes the seltevia details usable as an event payload. serialize turns this object into a JSON
 * element using the shared JsonUtils format. buildEvent wraps it, with ordering and timing data,
 * into an IdentitySelteviaV3 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentitySelteviaV3Payload(
    public val seltevia: IdentitySelteviaV3Details
) : EventPayload<IdentitySelteviaV3> {
    override fun serialize(): JsonElement {
        // Uses this class's generated serializer, with the settings of the shared format.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySelteviaV3 {
        // The event holds this payload object along with the session order and device time that
        // the caller passes in.
        return IdentitySelteviaV3(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
