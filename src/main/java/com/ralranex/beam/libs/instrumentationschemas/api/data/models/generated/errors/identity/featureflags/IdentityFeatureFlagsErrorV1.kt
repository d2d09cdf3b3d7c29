/*
 * Models a versioned feature-flags error event with an optional payload, a session order and a
 * device timestamp, which serialize turns into JSON. The event type and session update default to
 * fixed strings, so callers usually pass only the payload, order and time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityFeatureFlagsErrorV1(
    public val payload: IdentityFeatureFlagsErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.identity.featureflags_1.0",
    override val sessionUpdate: String = "CONTINUE",) : VersionedEvent {
    /**
     * Uses this class's generated serializer with the shared JsonUtils.format settings, and
     * returns a JSON tree rather than a string.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(IdentityFeatureFlagsErrorV1.serializer(),
            this)

}
