/*
 * Holds the error, sign-in details and an optional omd block for a version-1 sign-in error, and
 * wraps itself into an IdentitySignInErrorV1 event when the caller supplies timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable

@Serializable
class IdentitySignInErrorV1Payload(
    val err: IdentitySignInErrorV1Error,
    val signin: IdentitySignInErrorV1Details,
    val omd: IdentitySignInErrorV1Omd? = null
): EventPayload<IdentitySignInErrorV1> {
    /**
     * JSON naming and null handling come from the shared JsonUtils.format, not from anything set
     * here.
     */
    override fun serialize() = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Puts this same payload object into the event, so the event carries these fields as they are.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySignInErrorV1 =
        IdentitySignInErrorV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
}
