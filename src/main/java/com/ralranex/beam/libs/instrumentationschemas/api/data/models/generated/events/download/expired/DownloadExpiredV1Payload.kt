/*
 * Holds the data of a version 1 download-expired event, with downloadedAsset optional and null by
 * default. serialize encodes just these fields to JSON through the shared JsonUtils.format, while
 * buildEvent wraps this payload with a session order and device timestamp into a
 * DownloadExpiredV1.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadExpiredV1Payload(
    val content: DownloadExpiredV1Content,
    val downloadState: DownloadExpiredV1DownloadState,
    val stream: DownloadExpiredV1Stream,
    val downloadedAsset: DownloadExpiredV1DownloadedAsset? = null,
) : EventPayload<DownloadExpiredV1> {

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * The event keeps a reference to this payload, not a copy.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): DownloadExpiredV1 = DownloadExpiredV1(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}
