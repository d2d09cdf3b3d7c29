/*
 * Pairs a required error with optional extra data as a serializable payload that can encode itself
 * to JSON and wrap itself into a timestamped event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityTokenErrorV1Payload(
    val err: IdentityTokenErrorV1Error,
    val omd: IdentityTokenErrorV1Omd? = null
) : EventPayload<IdentityTokenErrorV1> {

    /**
     * Encodes through the shared JsonUtils format using this class's generated serializer.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this payload unchanged with the caller's session order and device time.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): IdentityTokenErrorV1 =
        IdentityTokenErrorV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
}
