/*
 * Bundles the error, sign-in details and optional metadata into one event payload. serialize turns
 * the payload into a JSON tree using the shared JsonUtils format. buildEvent wraps this same
 * instance into an IdentitySignInErrorV4 event, adding the caller's session order and device
 * timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class IdentitySignInErrorV4Payload(
    val err: IdentitySignInErrorV4Error,
    val signin: IdentitySignInErrorV4Details,
    val omd: IdentitySignInErrorV4Omd? = null
) : EventPayload<IdentitySignInErrorV4> {

    /**
     * Uses the serializer generated for this class, so omd is encoded according to the JsonUtils
     * format settings.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }

    /**
     * Passes this payload object itself, not a serialized copy; sessionOrder and deviceOccurredAt
     * are forwarded unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySignInErrorV4 {
        return IdentitySignInErrorV4(
          payload = this,
          sessionOrder = sessionOrder,
          deviceOccurredAt = deviceOccurredAt,
        )
    }
}
