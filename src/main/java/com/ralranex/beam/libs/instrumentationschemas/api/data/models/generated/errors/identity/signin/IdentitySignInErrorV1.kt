/*
 * Describes a sign-in error event whose payload may be absent. The event type and session update
 * have fixed defaults that callers may override.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentitySignInErrorV1(
    val payload: IdentitySignInErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.identity.signin_1.4",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes this event with its generated serializer through the shared JsonUtils format, and
     * returns a JSON tree rather than a string.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
