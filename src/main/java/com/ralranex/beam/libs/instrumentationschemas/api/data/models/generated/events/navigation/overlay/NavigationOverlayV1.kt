/*
 * Wraps a navigation overlay payload with its session order and device timestamp as a versioned
 * event that serializes itself to a JSON element.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/*
 * beam.events.navigation.overlay (version 1.3)
 */
@Serializable
class NavigationOverlayV1(
    val payload: NavigationOverlayV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
): VersionedEvent {
    /**
     * Joins the event name with schema version 1.3, the version named in the header comment.
     */
    override val eventType: String = "beam.events.navigation.overlay_1.3"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Output, including whether the defaulted type fields appear, depends on the shared
     * JsonUtils.format configuration.
     */
    override fun serialize(): JsonElement { return JsonUtils.format.encodeToJsonElement(this) }
}
