/*
 * Bundles the error, optional metadata and optional registration details into an event payload.
 * serialize turns the payload into JSON, and buildEvent wraps it in a full event together with a
 * session order and a device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityRegistrationErrorV2Payload(
    public val err: IdentityRegistrationErrorV2Error,
    public val omd: IdentityRegistrationErrorV2Omd? = null,
    public val registration: IdentityRegistrationErrorV2Details? = null
) : EventPayload<IdentityRegistrationErrorV2> {
    /**
     * Encodes with the generated serializer and the shared format from JsonUtils, so the encoding
     * settings come from that one object.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        IdentityRegistrationErrorV2Payload.serializer(), this
    )

    /**
     * Passes this payload itself, together with the caller's values.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityRegistrationErrorV2 =
        IdentityRegistrationErrorV2(
            this,
            sessionOrder,
            deviceOccurredAt
        )
}
