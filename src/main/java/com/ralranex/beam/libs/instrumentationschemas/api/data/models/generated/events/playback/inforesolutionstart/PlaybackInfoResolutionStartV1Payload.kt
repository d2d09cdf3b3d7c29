/*
 * Holds the content and playback sections of this event; serialize gives a JSON tree through the
 * shared format, and buildEvent wraps the payload with a session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInfoResolutionStartV1Payload(
    val content: PlaybackInfoResolutionStartV1Content,
    val playback: PlaybackInfoResolutionStartV1Playback,
) : EventPayload<PlaybackInfoResolutionStartV1> {

    override fun serialize(): JsonElement {
        // serializer() here is the one the @Serializable plugin generates for this class.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): PlaybackInfoResolutionStartV1 {
        return PlaybackInfoResolutionStartV1(this, sessionOrder, deviceOccurredAt)
    }
}
