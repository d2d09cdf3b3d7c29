/*
 * Wraps a decision-accessed payload with its session order and device timestamp as a versioned
 * event and encodes the whole object to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class LabsDecisionAccessedV1(
    val payload: LabsDecisionAccessedV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * These two values are fixed per class, so every instance reports the same type string and the
     * CONTINUE session update.
     */
    override val eventType: String = "beam.events.labs.decisionaccessed_1.2"
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }
}
