/*
 * Holds one registration step's action, screen and optional provider and name, and builds the full
 * IdentityRegistrationV1 event from it once the caller supplies session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityRegistrationV1Payload (
    val registrationAction: IdentityRegistrationV1RegistrationAction,
    val screenURI: String,
    val registrationAuthProvider: String? = null,
    val screenName: String? = null
) : EventPayload<IdentityRegistrationV1> {
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentityRegistrationV1 {
        // Passes this payload itself, so the event nests these same fields; eventType and
        // sessionUpdate keep their defaults.
        return IdentityRegistrationV1(
            this,
            sessionOrder,
            deviceOccurredAt
        )
    }

    /**
     * Encodes only the payload, without session order or timestamp.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(IdentityRegistrationV1Payload.serializer(), this)
    }
}
