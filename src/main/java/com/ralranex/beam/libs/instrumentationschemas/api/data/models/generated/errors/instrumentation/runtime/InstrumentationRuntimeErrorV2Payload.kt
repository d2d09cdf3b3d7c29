/*
 * Carries one instrumentation runtime error as an event payload, where err is required and omd and
 * queue default to null. The payload can be encoded to JSON or wrapped into an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Payload for InstrumentationRuntimeErrorV2.
 */
@Serializable
public class InstrumentationRuntimeErrorV2Payload(
    public val err: InstrumentationRuntimeErrorV2Error,
    public val omd: InstrumentationRuntimeErrorV2Omd? = null,
    public val queue: InstrumentationRuntimeErrorV2Queue? = null,
) : EventPayload<InstrumentationRuntimeErrorV2> {
    /**
     * Uses the generated serializer with the shared JsonUtils format, so the output follows that
     * format's configuration.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Pairs this payload with the session order and device timestamp the caller supplies.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): InstrumentationRuntimeErrorV2 = InstrumentationRuntimeErrorV2(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}
