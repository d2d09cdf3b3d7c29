/*
 * Defines a serializable version-4 social-activity event that carries its payload, session order
 * and device timestamp, and encodes itself to a JSON element through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSocialactivityV4(
    val payload: InteractionSocialactivityV4Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * Fixed per class, so every instance reports the same type string, versioned 4.0.
     */
    override val eventType: String = "beam.events.interaction.socialactivity_4.0"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        // Passes this class's generated serializer explicitly, so encoding uses its schema.
        return JsonUtils.format.encodeToJsonElement(InteractionSocialactivityV4.serializer(), this)
    }
}
