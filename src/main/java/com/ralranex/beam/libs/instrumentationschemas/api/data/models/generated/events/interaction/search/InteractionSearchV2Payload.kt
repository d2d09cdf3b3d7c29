/*
 * Carries the search details for version 2 of the search interaction event, and can turn itself
 * into JSON or into the full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

/**
 * Event name: [interaction.search]
 * Event version: [2]
 */
@Serializable
class InteractionSearchV2Payload(
    
    val search: InteractionSearchV2Details,
    
)  : EventPayload<InteractionSearchV2> {
    /**
     * Encodes with the shared JsonUtils format into a JSON element, not a string.
     */
    override fun serialize() = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The caller supplies session order and device time.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        InteractionSearchV2(this, sessionOrder, deviceOccurredAt)
}
