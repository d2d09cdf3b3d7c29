/*
 * Bundles the error with optional component and plan details into one serializable payload, which
 * can turn itself into JSON or into a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class CommercePlanErrorV2Payload(
    val err: CommercePlanErrorV2Error,
    val omd: CommercePlanErrorV2Omd? = null,
    val plan: CommercePlanErrorV2Details? = null
) : EventPayload<CommercePlanErrorV2> {

        override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
        /**
         * Passes the caller's session order and device timestamp through unchanged, and this
         * payload becomes the event's payload.
         */
        override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): CommercePlanErrorV2 =
            CommercePlanErrorV2(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
    }
