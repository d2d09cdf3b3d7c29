/*
 * Holds the content and download parts of a download-expired event and encodes them to JSON with
 * the shared JsonUtils format. buildEvent wraps this payload, with a session order and device
 * timestamp, into a DownloadExpiredV3 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadExpiredV3Payload(
    val content: DownloadExpiredV3Content,
    val download: DownloadExpiredV3Download,
) : EventPayload<DownloadExpiredV3> {
    override fun serialize(): JsonElement {
        // Uses this class's generated serializer, so field naming and default handling come from
        // JsonUtils.format.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadExpiredV3 {
        return DownloadExpiredV3(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
