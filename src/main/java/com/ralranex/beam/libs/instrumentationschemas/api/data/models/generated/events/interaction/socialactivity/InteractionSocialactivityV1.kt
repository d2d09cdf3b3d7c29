/*
 * A version 1 social activity event: it wraps its payload with session order and device time, and
 * has default event type and session update strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

/**
 * Event name: [interaction.socialactivity]
 * Event version: [1.0]
 */
@Serializable
class InteractionSocialactivityV1(

    val payload: InteractionSocialactivityV1Payload,

    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.interaction.socialactivity_1.0",
    override val sessionUpdate: String = "EXTEND"
) : VersionedEvent {
    /**
     * Encodes the whole event, with the payload nested inside, into a JSON element using the
     * shared format.
     */
    override fun serialize() = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
