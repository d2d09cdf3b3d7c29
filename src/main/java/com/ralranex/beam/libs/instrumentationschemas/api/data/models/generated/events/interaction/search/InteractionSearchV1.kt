/*
 * Search interaction event that pairs a payload with a session order and a device time, and
 * encodes itself to a JSON element through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class InteractionSearchV1(
    val payload: InteractionSearchV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * Both strings are set in the class body, so every instance reports the same event type and
     * session update.
     */
    override val eventType: String = "beam.events.interaction.search_1.0"
    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
