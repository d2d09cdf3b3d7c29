/*
 * Wraps a playback payload with its session order and device timestamp into a versioned event; the
 * event type and session update are fixed strings unless a caller overrides them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitializedV1(
    val payload: PlaybackInitializedV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.playback.initiated_1.1",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes through the shared JsonUtils format, so whether the defaulted fields are written
     * depends on that format's settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
