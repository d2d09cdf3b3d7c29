/*
 * Bundles a required error with optional omd and registration details into the payload of an
 * IdentityRegistrationErrorV3 event. As an EventPayload, it can encode itself to a JSON tree
 * through serialize, or wrap itself in an event through buildEvent, which adds the caller's
 * session order and device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class IdentityRegistrationErrorV3Payload(
    public val err: IdentityRegistrationErrorV3Error,

    public val omd: IdentityRegistrationErrorV3Omd? = null,

    public val registration: IdentityRegistrationErrorV3Details? = null,
) : EventPayload<IdentityRegistrationErrorV3> {

    override fun serialize(): JsonElement {
        // Encodes with the shared JsonUtils.format instance instead of a default Json, so the
        // output follows that shared configuration.
        return JsonUtils.format.encodeToJsonElement(this)
    }

    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentityRegistrationErrorV3 {
        return IdentityRegistrationErrorV3(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
