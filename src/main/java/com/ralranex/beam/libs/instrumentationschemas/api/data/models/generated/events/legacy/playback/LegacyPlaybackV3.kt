/*
 * Wraps a legacy V3 playback payload, its session order and its device timestamp as a versioned
 * event. The event type and session update mode are fixed for every instance, and the event
 * encodes itself to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class LegacyPlaybackV3(
    public val payload: LegacyPlaybackV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.legacy.playback_3.1"

    override val sessionUpdate: String = "EXTEND"

    /**
     * Uses the generated serializer, so the output follows the settings of JsonUtils.format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
