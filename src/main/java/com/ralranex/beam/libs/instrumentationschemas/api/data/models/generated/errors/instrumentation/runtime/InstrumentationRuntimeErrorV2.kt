package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// This is an auto-generated, do not edit.
@Serializable
class InstrumentationRuntimeErrorV2(
    val payload: InstrumentationRuntimeErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.errors.instrumentation.runtime_2.1"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(Companion.serializer(), this)
}
