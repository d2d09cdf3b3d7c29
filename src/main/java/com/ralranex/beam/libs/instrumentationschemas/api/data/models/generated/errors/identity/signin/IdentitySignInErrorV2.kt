/*
 * Represents a version-2 sign-in error event. It wraps an optional payload with the caller's
 * session order and device timestamp, and serializes itself through the shared JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable

@Serializable
class IdentitySignInErrorV2(
    val payload: IdentitySignInErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
): VersionedEvent {
    override val eventType: String = "beam.errors.identity.signin_2.2"
    /**
     * This is a constant for all instances, so callers cannot choose another session update for
     * this event.
     */
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize() = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
