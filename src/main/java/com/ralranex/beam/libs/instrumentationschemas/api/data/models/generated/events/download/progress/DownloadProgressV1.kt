/*
 * Wraps a download-progress payload with session order and device time as a versioned event, and
 * encodes the whole event to JSON. Event type and session update have defaults, so callers usually
 * pass only the first three values.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadProgressV1(
    val payload: DownloadProgressV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.progress_1.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
