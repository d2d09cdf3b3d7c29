/*
 * Form interaction event holding a payload, session order and device timestamp, with fixed event
 * type and session update values.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionFormV1(
    val payload: InteractionFormV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {

    override val eventType: String = "beam.events.interaction.form_1.1"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
