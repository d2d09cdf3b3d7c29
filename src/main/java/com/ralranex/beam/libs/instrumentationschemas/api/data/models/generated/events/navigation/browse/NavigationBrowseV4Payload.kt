/*
 * Holds a browse event's required referrer and optional content, encodes itself to JSON with the
 * shared JsonUtils format, and wraps itself with a session order and device timestamp into a
 * NavigationBrowseV4 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class NavigationBrowseV4Payload(
    val referrer: NavigationBrowseV4Referrer,
    val content: NavigationBrowseV4Content? = null
) : EventPayload<NavigationBrowseV4> {

    override fun serialize(): JsonElement {
        // Whether a null content is written out or dropped depends on the encodeDefaults and
        // explicitNulls settings of JsonUtils.format.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): NavigationBrowseV4 {
        return NavigationBrowseV4(this, sessionOrder, deviceOccurredAt)
    }
}
