/*
 * Holds the fields of a decision-accessed record: flag id, source, variant id and an optional seed
 * id that defaults to null. The payload can encode itself to JSON with the shared format, or
 * become a full event once the caller supplies a session order and a device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Represents an event payload for Labs DecisionAccessed
 */
@Serializable
class LabsDecisionAccessedV1Payload(
    val flagId: String,
    val source: LabsDecisionAccessedV1Source,
    val variantId: String,
    val seedId: String? = null,
) : EventPayload<LabsDecisionAccessedV1> {
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }

    /**
     * Passes this payload instance itself into the event rather than a copy.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): LabsDecisionAccessedV1 {
        return LabsDecisionAccessedV1(this, sessionOrder, deviceOccurredAt)
    }
}
