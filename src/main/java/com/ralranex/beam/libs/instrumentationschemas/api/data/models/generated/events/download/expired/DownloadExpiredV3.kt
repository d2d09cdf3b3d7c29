package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 3.0 - Triggers when a downloaded asset has expired, either by a time-based limit (playable window,
 * license) or a content version update.
 */
@Serializable
public class DownloadExpiredV3(
    public val payload: DownloadExpiredV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.expired_3.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encoding goes through the shared JsonUtils format, so its settings decide whether the
     * defaulted eventType and sessionUpdate are written and how fields are named.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
