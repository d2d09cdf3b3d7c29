/*
 * Holds the current and referring pages. serialize encodes just the payload through
 * JsonUtils.format, while buildEvent wraps the payload into a NavigationBrowseV1.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class NavigationBrowseV1Payload(
    val page: NavigationBrowseV1Page,
    val referringPage: NavigationBrowseV1ReferringPage,
) : EventPayload<NavigationBrowseV1> {
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The caller supplies session order and timestamp, so one payload instance can back several
     * events.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): NavigationBrowseV1 =
        NavigationBrowseV1(this, sessionOrder, deviceOccurredAt)
}
