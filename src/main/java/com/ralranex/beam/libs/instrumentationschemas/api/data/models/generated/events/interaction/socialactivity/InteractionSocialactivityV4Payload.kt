/*
 * Bundles a required activity with optional content, element and position parts; it can encode
 * itself as JSON or be wrapped, with session order and device time, into its event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionSocialactivityV4Payload(
    public val activity: InteractionSocialactivityV4Activity,
    public val content: InteractionSocialactivityV4Content? = null,
    public val element: InteractionSocialactivityV4Element? = null,
    public val position: InteractionSocialactivityV4Position? = null,
) : EventPayload<InteractionSocialactivityV4> {
    override fun serialize(): JsonElement {
        // serializer() comes from the @Serializable annotation, and nested parts are encoded
        // through their own serializers under the same shared format.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): InteractionSocialactivityV4 {
        return InteractionSocialactivityV4(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}
