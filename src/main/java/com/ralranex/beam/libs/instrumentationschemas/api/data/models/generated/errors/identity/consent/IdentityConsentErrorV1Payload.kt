package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * IdentityConsentErrorV1Payload data model class.
 */
@Serializable
public class IdentityConsentErrorV1Payload(
    public val err: IdentityConsentErrorV1Error,
    public val consent: IdentityConsentErrorV1Details? = null,
    public val omd: IdentityConsentErrorV1Omd? = null
) : EventPayload<IdentityConsentErrorV1> {
    // Encodes this payload to JSON with the shared format
    override fun serialize(): JsonElement {
        // Encodes with the shared JsonUtils format so this payload uses the same JSON settings as
        // the other payloads. Passing this class's serializer explicitly fixes the encoded shape
        // to this type.
        return JsonUtils.format.encodeToJsonElement(IdentityConsentErrorV1Payload.serializer(), this)
    }

    // Creates the `Event` class for telemetry tracking from this payload
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentityConsentErrorV1 = IdentityConsentErrorV1(this, sessionOrder, deviceOccurredAt)
}
