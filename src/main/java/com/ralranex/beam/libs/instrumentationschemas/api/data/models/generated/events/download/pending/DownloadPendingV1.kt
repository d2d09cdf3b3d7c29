/*
 * Models a serializable versioned event recording that a download is pending, pairing a content
 * payload with the session order and the device-side timestamp. serialize encodes the whole object
 * with its generated serializer through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadPendingV1(
    val payload: DownloadPendingV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
): VersionedEvent {
    /**
     * Set in the class body rather than taken as a constructor parameter, so every instance
     * reports the same event type and session update.
     */
    override val eventType: String = "beam.events.download.pending_1.0"
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
