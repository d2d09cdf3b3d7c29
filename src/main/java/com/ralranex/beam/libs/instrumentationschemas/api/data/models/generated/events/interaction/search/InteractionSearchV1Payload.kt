/*
 * Search event payload pairing the search details with the screen URI and an optional screen id
 * and name; it encodes itself to JSON or builds an InteractionSearchV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionSearchV1Payload(
    public val screenURI: String,
    public val search: InteractionSearchV1Details,
    public val screenId: String? = null,
    public val screenName: String? = null,
) : EventPayload<InteractionSearchV1> {
    /**
     * Uses the generated serializer with the shared JsonUtils format settings.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(InteractionSearchV1Payload.serializer(), this)

    /**
     * Wraps this payload with the caller's session order and device timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
            InteractionSearchV1 = InteractionSearchV1(this, sessionOrder, deviceOccurredAt)
}
