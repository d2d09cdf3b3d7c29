/*
 * Bundles optional batch errors, config and launch data into an event payload that can be encoded
 * to JSON or wrapped into an event. Every field defaults to null, so any subset can be supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class InstrumentationForensicsV1Payload(
    val batchErrors: Array<InstrumentationForensicsV1BatchErrorItem>? = null,
    val config: InstrumentationForensicsV1Config? = null,
    val launch: InstrumentationForensicsV1Launch? = null,
) : EventPayload<InstrumentationForensicsV1> {

    /**
     * Encodes this whole object, nested parts included, with the shared JsonUtils format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    /**
     * Wraps this payload with the caller's session order and device time, passed in that order.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InstrumentationForensicsV1 {
        return InstrumentationForensicsV1(
            this,
            sessionOrder,
            deviceOccurredAt,
        )
    }
}
