/*
 * Models the version-3 social activity event as a serializable record holding its payload, session
 * order and device timestamp. Default values fix the event type and session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSocialactivityV3(
    public val payload: InteractionSocialactivityV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.interaction.socialactivity_3.0",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes the whole event, nested payload included. Whether the default eventType and
     * sessionUpdate are written depends on the format's settings for default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
