/*
 * Defines the full download-renewal-completed event: a payload plus the session order and device
 * timestamp. The event type string and the session update value have preset defaults that callers
 * may override.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// version: 1.0
// description: An event to capture the download renewal completion
@Serializable
class DownloadRenewalCompletedV1(
    val payload: DownloadRenewalCompletedV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.renewalcompleted_1.0",
    override val sessionUpdate: String = "CONTINUE",
): VersionedEvent {
    /**
     * Encodes with this class's own generated serializer, which also writes the nested payload
     * with its serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(DownloadRenewalCompletedV1.serializer(), this)
}
