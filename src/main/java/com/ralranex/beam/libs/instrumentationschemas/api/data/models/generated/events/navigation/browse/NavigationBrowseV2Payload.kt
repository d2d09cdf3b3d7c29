package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class NavigationBrowseV2Payload(
    /**
     * Data for the page the user navigated from
     */
    val referringPage: NavigationBrowseV2ReferringPage,
    /**
     * The URI of this screen
     */
    val screenURI: String,
    /**
     * Identifier of content related to the screen just navigated to
     */
    val contentId: String? = null,
    /**
     * Identifier for this screen
     */
    val screenId: String? = null,
    /**
     * Name of this screen
     */
    val screenName: String? = null,
) : EventPayload<NavigationBrowseV2> {
    /**
     * Wraps this payload in its event. The caller supplies only order and time, so eventType is
     * always the browse_2.0 string and sessionUpdate is always EXTEND.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): NavigationBrowseV2 = NavigationBrowseV2(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
    )

    /**
     * Encodes the payload alone, without the surrounding event fields.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
