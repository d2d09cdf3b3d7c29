/*
 * Defines a serializable versioned event holding an optional route-error payload, its session
 * order and its device timestamp; serialize() encodes the instance with the class's generated
 * serializer through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiRouteErrorV2(
    public val payload: UiRouteErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {

    /**
     * These are fixed for the class rather than passed to the constructor, so every instance
     * reports the same values.
     */
    override val eventType: String = "beam.errors.ui.route_2.1"
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
