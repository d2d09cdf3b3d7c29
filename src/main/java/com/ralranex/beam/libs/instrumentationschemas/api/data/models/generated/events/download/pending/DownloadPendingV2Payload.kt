/*
 * Holds the content and download parts of a pending-download event. It encodes itself to JSON, or
 * buildEvent wraps it as a DownloadPendingV2 using the session order and device time the caller
 * passes in.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadPendingV2Payload(
    val content: DownloadPendingV2Content,
    val download: DownloadPendingV2Download,
) : EventPayload<DownloadPendingV2> {
    /**
     * Encodes with the shared JsonUtils format and this class's generated serializer, so JSON
     * settings come from that one shared format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): DownloadPendingV2 =
        DownloadPendingV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
}
