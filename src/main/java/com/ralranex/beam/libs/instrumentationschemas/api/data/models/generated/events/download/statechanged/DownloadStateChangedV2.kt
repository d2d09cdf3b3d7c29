/*
 * Models a version-2 download state-change event as a payload plus session order and device
 * timestamp, with a fixed event type and session update, and encodes it to JSON through the shared
 * JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadStateChangedV2(
    val payload: DownloadStateChangedV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {

    override val eventType: String = "beam.events.download.statechanged_2.0"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        // Passes this class's generated serializer explicitly, so the element follows its
        // @Serializable layout.
        return JsonUtils.format.encodeToJsonElement(
            DownloadStateChangedV2.serializer(),
            this
        )
    }
}
