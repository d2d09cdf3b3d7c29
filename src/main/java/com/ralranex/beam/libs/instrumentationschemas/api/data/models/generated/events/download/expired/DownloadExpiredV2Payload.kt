/*
 * Payload of the download-expired event that pairs content and download details, and can either
 * encode itself to JSON or be wrapped into a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadExpiredV2Payload(
    val content: DownloadExpiredV2Content,
    val download: DownloadExpiredV2Download,
) : EventPayload<DownloadExpiredV2> {

    /**
     * Uses this class's generated serializer with the shared JsonUtils.format configuration.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadExpiredV2 {
        return DownloadExpiredV2(this, sessionOrder, deviceOccurredAt)
    }
}
