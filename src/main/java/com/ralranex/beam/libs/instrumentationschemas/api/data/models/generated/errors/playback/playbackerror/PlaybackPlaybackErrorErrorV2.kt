/*
 * Defines a versioned playback error event: a payload plus a session order and a device timestamp.
 * eventType and sessionUpdate default to fixed strings. serialize turns the whole object into a
 * JsonElement using the shared JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackPlaybackErrorErrorV2(
    val payload: PlaybackPlaybackErrorErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.playback.playback_2.1",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    /**
     * Uses this class's generated serializer, so whether the defaulted eventType and sessionUpdate
     * show up depends on whether that format has encodeDefaults set.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
