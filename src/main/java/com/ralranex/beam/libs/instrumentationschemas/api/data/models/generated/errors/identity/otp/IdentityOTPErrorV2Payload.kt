/*
 * Bundles a required error record with optional metadata and OTP details, encodes itself to JSON
 * through the shared JsonUtils format, and wraps itself into an IdentityOTPErrorV2 event with a
 * session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityOTPErrorV2Payload(
    val err: IdentityOTPErrorV2Error,
    val omd: IdentityOTPErrorV2Omd? = null,
    val otp: IdentityOTPErrorV2Details? = null,
) : EventPayload<IdentityOTPErrorV2> {
    /**
     * Encoding uses the generated serializer, so the JSON carries the err, omd and otp fields.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * The payload goes into the event as it is, with sessionOrder and deviceOccurredAt passed
     * straight through.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityOTPErrorV2 =
        IdentityOTPErrorV2(this, sessionOrder, deviceOccurredAt)
}
