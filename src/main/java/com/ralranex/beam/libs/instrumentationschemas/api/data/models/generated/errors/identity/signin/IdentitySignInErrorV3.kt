/*
 * Wraps an optional sign-in error payload with a session order and device timestamp, tags it with
 * a fixed event type and session-update string, and encodes the whole event to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentitySignInErrorV3(
    val payload: IdentitySignInErrorV3Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    ) : VersionedEvent {
    /**
     * These body initializers count as default values, so they appear in the JSON only if the
     * format encodes defaults.
     */
    override val eventType: String = "beam.errors.identity.signin_3.3"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
}
