/*
 * Carries the required referrer and optional content of a browse event, and either encodes itself
 * to JSON or wraps itself in a NavigationBrowseV3 event once the caller supplies a session order
 * and a device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Typed payload of a [NavigationBrowseV3] event.
 */
@Serializable
public class NavigationBrowseV3Payload(
    @SerialName("referrer")
    public val referrer: NavigationBrowseV3Referrer,
    @SerialName("content")
    public val content: NavigationBrowseV3Content? = null
) : EventPayload<NavigationBrowseV3> {
    /**
     * Encodes just this payload, not a whole event, through the shared JsonUtils format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    /**
     * Passes this same instance as the event's payload, so the event refers to this object itself.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): NavigationBrowseV3 =
        NavigationBrowseV3(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
