/*
 * Describes a token error event with an optional payload, its session order and device time, and
 * turns itself into a JSON tree through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityTokenErrorV1(
    val payload: IdentityTokenErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Fixed for every instance and not taken from the constructor.
     */
    override val eventType: String = "beam.errors.identity.token_1.0"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
