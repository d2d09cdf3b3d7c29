/*
 * Navigation browse event that wraps a NavigationBrowseV1Payload with session order and a device
 * timestamp. Its internal constructor means code outside the module gets instances through
 * NavigationBrowseV1Payload.buildEvent and then calls serialize.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Generated class.
 */
@Serializable
class NavigationBrowseV1 internal constructor(
    val payload: NavigationBrowseV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {

    /**
     * Fixed for the class, so every instance reports the same type string.
     */
    override val eventType: String = "beam.events.navigation.browse_1.0"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

}
