/*
 * Turns sign-in details into an event payload: serialize encodes the whole payload as a JSON
 * element using the shared JSON format, and buildEvent wraps the payload with a session order and
 * device time into an IdentitySigninV3 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * `identity.signin` event payload class
 */
@Serializable
public class IdentitySigninV3Payload(
    /**
     * Details specific to this event
     */
    public val signin: IdentitySigninV3Details,
) : EventPayload<IdentitySigninV3> {
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer = serializer(), value = this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySigninV3 {
        // Passes both arguments through unchanged, and this payload instance itself becomes the
        // event's payload.
        return IdentitySigninV3(this, sessionOrder, deviceOccurredAt)
    }
}
