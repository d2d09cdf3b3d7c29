/*
 * Bundles the error, optional metadata and optional registration details into one event payload.
 * buildEvent wraps this payload, together with the caller's session order and device time, into an
 * IdentityRegistrationErrorV5. serialize encodes the payload to a JsonElement through
 * JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityRegistrationErrorV5Payload(
    public val err: IdentityRegistrationErrorV5Error,
    public val omd: IdentityRegistrationErrorV5Omd? = null,
    public val registration: IdentityRegistrationErrorV5Details? = null,
) : EventPayload<IdentityRegistrationErrorV5> {
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentityRegistrationErrorV5 = IdentityRegistrationErrorV5(
        this,
        sessionOrder,
        deviceOccurredAt,
    )

    /**
     * The nested err and omd values are encoded with their own generated serializers.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
