/*
 * Holds the CDN, content, downloaded-asset, download-state and stream parts of a download progress
 * event. serialize encodes it to a JSON tree through the shared JsonUtils.format and the class's
 * generated serializer, and buildEvent wraps it in a DownloadProgressV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadProgressV1Payload(
    public val cdn: DownloadProgressV1Cdn,
    public val content: DownloadProgressV1Content,
    public val downloadedAsset: DownloadProgressV1DownloadedAsset,
    public val downloadState: DownloadProgressV1DownloadState,
    public val stream: DownloadProgressV1Stream,
) : EventPayload<DownloadProgressV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The caller supplies the session order and the device timestamp, and the event takes this
     * same payload instance rather than a copy.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadProgressV1 {
        return DownloadProgressV1(
            payload = this,
            deviceOccurredAt = deviceOccurredAt,
            sessionOrder = sessionOrder,
        )
    }
}
