/*
 * Models a versioned download-progress event that wraps a DownloadProgressV2Payload together with
 * the session order and device timestamp. Through VersionedEvent, callers can turn it into a JSON
 * tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadProgressV2(
    val payload: DownloadProgressV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.progress_2.0",
    override val sessionUpdate: String = "CONTINUE",
): VersionedEvent {

    /**
     * Encodes with this class's generated serializer under the shared JsonUtils.format settings.
     * Whether the default eventType and sessionUpdate are written depends on that format's
     * encodeDefaults setting.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(DownloadProgressV2.serializer(), this)
}
