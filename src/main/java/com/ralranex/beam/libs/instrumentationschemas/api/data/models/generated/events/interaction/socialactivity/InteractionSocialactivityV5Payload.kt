/*
 * Holds a social-activity interaction's data, where only activity is required, and turns it either
 * into a JSON tree or into an InteractionSocialactivityV5 event; neither call changes the payload,
 * so they can run in any order.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSocialactivityV5Payload(
    val activity: InteractionSocialactivityV5Activity,
    val content: InteractionSocialactivityV5Content? = null,
    val element: InteractionSocialactivityV5Element? = null,
    val position: InteractionSocialactivityV5Position? = null,
    val targetText: String? = null
): EventPayload<InteractionSocialactivityV5> {

    override fun serialize(): JsonElement {
        // Whether null optional fields appear in the output depends on the shared format's
        // settings.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): InteractionSocialactivityV5 {
        return InteractionSocialactivityV5(this,
            sessionOrder, deviceOccurredAt)
    }
}
