/*
 * Carries one navigation overlay event's data: required overlay details and trigger, plus optional
 * content and playback. It can turn itself into JSON, or into a NavigationOverlayV1 event once the
 * caller supplies the ordering and timing values.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class NavigationOverlayV1Payload(
    public val overlay: NavigationOverlayV1Details,
    public val trigger: NavigationOverlayV1Trigger,
    public val content: NavigationOverlayV1Content? = null,
    public val playback: NavigationOverlayV1Playback? = null,
) : EventPayload<NavigationOverlayV1> {
    public override fun serialize(): JsonElement {
        // Uses the generated serializer with the shared JsonUtils.format settings, so whether null
        // optional fields appear in the output depends on that configuration.
        return JsonUtils.format.encodeToJsonElement(NavigationOverlayV1Payload.serializer(), this)
    }

    /**
     * Wraps this same instance as the payload.
     */
    public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): NavigationOverlayV1 =
       NavigationOverlayV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
}
