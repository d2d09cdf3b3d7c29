/*
 * Full version-4 browse event: wraps a NavigationBrowseV4Payload with the session order and device
 * timestamp, and encodes the whole object, payload included, as one JSON element.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class NavigationBrowseV4(
    @SerialName("payload")
    public val payload: NavigationBrowseV4Payload,
    @SerialName("sessionOrder")
    override val sessionOrder: Int,
    @SerialName("deviceOccurredAt")
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * Fixed in the class body rather than passed in, so every V4 instance reports the same type
     * string.
     */
    @SerialName("eventType")
    override val eventType: String = "beam.events.navigation.browse_4.0"

    @SerialName("sessionUpdate")
    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
