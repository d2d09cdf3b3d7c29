/*
 * Defines the version 2 sign-in event: a payload plus session order and device time, encoded to a
 * JsonElement through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentitySigninV2(
    val payload: IdentitySigninV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.identity.signin_2.0",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes with this class's generated serializer, so the default eventType and sessionUpdate
     * appear only if the format writes default values.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
}
