/*
 * Event record with an optional V2 payload, session order and device time, which encodes itself to
 * JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityTokenErrorV2(
    val payload: IdentityTokenErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * This is the same for every instance, and kotlinx writes such initialized properties only
     * when the format encodes defaults.
     */
    override val eventType = "beam.errors.identity.token_2.1"
    override val sessionUpdate = "CONTINUE"

    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
}
