/*
 * Groups an error with optional metadata and plan details as an event payload. serialize encodes
 * the payload with its generated serializer and the shared JsonUtils format. buildEvent places
 * this payload in a CommercePlanErrorV1 together with the caller's session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class CommercePlanErrorV1Payload(
    val err: CommercePlanErrorV1Error,
    val omd: CommercePlanErrorV1Omd? = null,
    val plan: CommercePlanErrorV1Details? = null
): EventPayload<CommercePlanErrorV1> {

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): CommercePlanErrorV1 {
        return CommercePlanErrorV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
