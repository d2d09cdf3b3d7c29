/*
 * Holds the error, sign-in details and optional omd data for a sign-in error, encodes itself into
 * a JSON tree with the shared JsonUtils format, and wraps itself into an IdentitySignInErrorV2
 * event with the caller's ordering and timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentitySignInErrorV2Payload(
    val err: IdentitySignInErrorV2Error,
    val signin: IdentitySignInErrorV2Details,
    val omd: IdentitySignInErrorV2Omd? = null,
    ) : EventPayload<IdentitySignInErrorV2> {
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The event holds a reference to this payload rather than a copy, so later changes to shared
     * objects show in the event.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySignInErrorV2 =
        IdentitySignInErrorV2(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
