/*
 * Holds the optional fields of a click event and turns them into either a JSON tree or a complete
 * InteractionClickV4 event. The event also carries the session order and device time supplied by
 * the caller.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionClickV4Payload(
    public val autoVideoEnabled: Boolean? = null,
    public val content: InteractionClickV4Content? = null,
    public val element: InteractionClickV4Element? = null,
    public val position: InteractionClickV4Position? = null,
    public val recommendations: InteractionClickV4Recommendations? = null,
    public val targetText: String? = null,
) : EventPayload<InteractionClickV4> {
    /**
     * Encodes through the shared JsonUtils.format instance, so that instance's settings decide how
     * the null-defaulted fields appear.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    /**
     * Passes this payload unchanged, together with the caller's session order and device
     * timestamp, to the event constructor without checking any field.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionClickV4 = InteractionClickV4(
        this,
        sessionOrder,
        deviceOccurredAt,
    )
}
