/*
 * Holds the registration details and screen identifiers for one event; buildEvent turns this
 * payload into an IdentityRegistrationV2 that keeps a reference to it, along with a session order
 * and device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class IdentityRegistrationV2Payload(public val registration: IdentityRegistrationV2Details,
        public val screenURI: String,
        public val screenName: String? = null) : EventPayload<IdentityRegistrationV2> {
    /**
     * When screenName is left at its default of null, it is omitted unless JsonUtils.format
     * encodes defaults.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityRegistrationV2 =
            IdentityRegistrationV2(this, sessionOrder, deviceOccurredAt)
}
