/*
 * Pairs a search payload with a session order and a device time as a version 2.0 search event, and
 * encodes itself as a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSearchV2(
    val payload: InteractionSearchV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent{
    override val eventType: String = "beam.events.interaction.search_2.0"
    override val sessionUpdate: String = "EXTEND"

    /**
     * The fixed eventType and sessionUpdate are defaulted properties, so the encodeDefaults
     * setting of JsonUtils.format decides whether they are written.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

}
