/*
 * Bundles the required activity with optional content, element and position as an event payload.
 * It can encode itself to JSON or be wrapped, with session order and device time, into the
 * matching event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSocialactivityV3Payload(
    val activity: InteractionSocialactivityV3Activity,
    val content: InteractionSocialactivityV3Content? = null,
    val element: InteractionSocialactivityV3Element? = null,
    val position: InteractionSocialactivityV3Position? = null,
) : EventPayload<InteractionSocialactivityV3> {
    /**
     * Whether null optional fields appear in the output depends on the settings of
     * JsonUtils.format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionSocialactivityV3 = InteractionSocialactivityV3(this, sessionOrder, deviceOccurredAt)
}
