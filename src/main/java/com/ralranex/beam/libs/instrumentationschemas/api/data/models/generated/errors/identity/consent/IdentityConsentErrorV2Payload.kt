package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Event Details for the error.
 *
 * @property err An object containing different error related info. Always Sent.
 * @property consent Details regarding the consent object. Sent if known.
 * @property omd Wrapping Object for optional meta data. Sent if known.
 */
@Serializable
public class IdentityConsentErrorV2Payload(
    val err: IdentityConsentErrorV2Error,
    val consent: IdentityConsentErrorV2Details? = null,
    val omd: IdentityConsentErrorV2Omd? = null,
) : EventPayload<IdentityConsentErrorV2> {

    /**
     * Serialize the payload
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * sessionOrder and deviceOccurredAt pass through unchanged, so ordering and timing come from
     * the caller. Each event built from this payload shares the same instance, including its error
     * id.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityConsentErrorV2 {
        return IdentityConsentErrorV2(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
    }
}
