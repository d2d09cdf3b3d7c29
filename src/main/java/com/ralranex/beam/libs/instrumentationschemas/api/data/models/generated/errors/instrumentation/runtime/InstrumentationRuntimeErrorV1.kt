/*
 * Defines a serializable runtime-error event that carries a payload, its session order and the
 * device time it occurred. It implements VersionedEvent by encoding itself to a JSON element.
 * eventType and sessionUpdate have fixed defaults, so callers usually supply only the other three
 * values.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Instrumentation Runtime error Event with given payload
 */
@Serializable
class InstrumentationRuntimeErrorV1(

    val payload: InstrumentationRuntimeErrorV1Payload,

    override val sessionOrder: Int,

    override val deviceOccurredAt: Long,

    override val eventType: String = "beam.errors.instrumentation.runtime_1.0",

    override val sessionUpdate: String = "CONTINUE",

) : VersionedEvent {
    /**
     * The output follows the settings of JsonUtils.format, including whether the defaulted values
     * appear in it.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
