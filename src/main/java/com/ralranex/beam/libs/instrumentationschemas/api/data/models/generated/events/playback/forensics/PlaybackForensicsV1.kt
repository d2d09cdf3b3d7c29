/*
 * Wraps a forensics payload, session order and device timestamp as a versioned event that encodes
 * itself to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackForensicsV1(
    val payload: PlaybackForensicsV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    override val eventType: String = "beam.events.playback.forensics_1.4"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * Both fixed strings have initializers, so they are emitted only when that format encodes
     * defaults.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
