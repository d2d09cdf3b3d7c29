/*
 * Groups one error with optional metadata and details as an event payload that encodes itself to
 * JSON or wraps itself in an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A series of payloads that are a desired value on error analysis.
 */
@Serializable
class IdentityOTPErrorV1Payload(
    val err: IdentityOTPErrorV1Error,
    val omd: IdentityOTPErrorV1Omd? = null,
    val otp: IdentityOTPErrorV1Details? = null,
) : EventPayload<IdentityOTPErrorV1> {
    /**
     * Uses this class's generated serializer under the shared JsonUtils format settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        serializer = serializer(),
        value = this,
    )

    /**
     * Passes this payload and both arguments unchanged to IdentityOTPErrorV1.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityOTPErrorV1 =
        IdentityOTPErrorV1(this, sessionOrder, deviceOccurredAt)
}
