package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PerformanceMeasureV1 (

    /** The payload for the performance measure event. */
    val payload: PerformanceMeasureV1Payload,

    /**
     * The ordered index of the event within the session.
     */
    override val sessionOrder: Int,

    /**
     * The device time at which the event occurred.
     */
    override val deviceOccurredAt: Long,

) : VersionedEvent {

    /** Type string to identify the event schema. */
    override val eventType: String = "beam.events.performance.measure_1.0"

    /**
     * Default value set to "CONTINUE".
     */
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        // Uses the generated serializer for this class; eventType and sessionUpdate have
        // initializers, so whether they appear in the output depends on the format's
        // encodeDefaults setting.
        return JsonUtils.format.encodeToJsonElement(this)
    }

}
