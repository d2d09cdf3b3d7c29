/*
 * Pairs an error with optional metadata and, as an EventPayload, encodes itself to JSON through
 * the shared JsonUtils format or wraps itself in a PlatformRuntimeErrorV1 event with the given
 * session order and device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable

@Serializable
class PlatformRuntimeErrorV1Payload(
    val err: PlatformRuntimeErrorV1Error,
    val omd: PlatformRuntimeErrorV1Omd? = null,
) : EventPayload<PlatformRuntimeErrorV1> {
    override fun serialize() = JsonUtils.format.encodeToJsonElement(serializer(), this)
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) = PlatformRuntimeErrorV1(
        this,
        sessionOrder,
        deviceOccurredAt,
    )
}
