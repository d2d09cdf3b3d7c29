/*
 * Bundles a registration error with optional metadata and registration details into an event
 * payload. The payload can render itself as JSON or wrap itself in an IdentityRegistrationErrorV4
 * event, and that event holds this same instance.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * @property err The error object for the Error type
 * @property omd Event metadata
 * @property registration Common identity registration event properties
 */
@Serializable
class IdentityRegistrationErrorV4Payload(
    val err: IdentityRegistrationErrorV4Error,
    val omd: IdentityRegistrationErrorV4Omd? = null,
    val registration: IdentityRegistrationErrorV4Details? = null
) : EventPayload<IdentityRegistrationErrorV4>{
    /**
     * Encodes with the generated class serializer and the shared JsonUtils format. An err built
     * through its invoke factory arrives with stackTrace and message already cut to 3,000 and 125
     * characters.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(Companion.serializer(), this)
    /**
     * The caller supplies the session order and device timestamp. The event takes them unchanged
     * alongside this payload.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ) = IdentityRegistrationErrorV4(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
    )
}
