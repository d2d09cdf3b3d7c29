/*
 * Carries the content and download parts of a progress event, and either encodes itself to JSON
 * with the shared JsonUtils format or wraps itself in a DownloadProgressV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadProgressV2Payload(
    val content: DownloadProgressV2Content,
    val download: DownloadProgressV2Download,
): EventPayload<DownloadProgressV2> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(DownloadProgressV2Payload.serializer(), this)

    /**
     * The payload is passed through as it is; only the session order and the device timestamp come
     * from the caller.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadProgressV2 {
        return DownloadProgressV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}
