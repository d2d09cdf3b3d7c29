/*
 * Represents the download-pending event as a payload plus session order and device timestamp, with
 * default strings for the event type and session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadPendingV2(
        val payload: DownloadPendingV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.pending_2.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * The defaulted eventType and sessionUpdate appear in the output only if JsonUtils.format
     * encodes defaults.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
