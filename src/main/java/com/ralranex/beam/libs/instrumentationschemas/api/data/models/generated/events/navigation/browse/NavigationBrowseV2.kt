/*
 * Wraps a navigation payload with its session order and device timestamp as a versioned event
 * whose eventType and sessionUpdate take fixed defaults; NavigationBrowseV2Payload.buildEvent
 * creates it without overriding those defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Indicates that a user has navigated to a screen.
 */
@Serializable
class NavigationBrowseV2(
    val payload: NavigationBrowseV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.navigation.browse_2.0",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Whether the defaulted eventType and sessionUpdate appear in the output depends on the shared
     * JsonUtils format encoding default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
