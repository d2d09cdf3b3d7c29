/*
 * Models version 2 of the social-activity interaction event as a VersionedEvent, whose fields
 * serialize encodes to JSON using the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSocialactivityV2(
        val payload: InteractionSocialactivityV2Payload,
        override val sessionOrder: Int,
        override val deviceOccurredAt: Long
): VersionedEvent {
        /**
         * Fixed for the class, so every instance reports the same type string whatever its
         * payload.
         */
        override val eventType: String = "beam.events.interaction.socialactivity_2.0"
        override val sessionUpdate: String = "EXTEND"

        override
        fun serialize(): JsonElement {
                return JsonUtils.format.encodeToJsonElement(serializer(), this)
        }
}
