/*
 * Groups the content, playback, playhead and stream attributes into one payload. The payload can
 * be encoded on its own or turned into a full event. The caller supplies the session order and
 * device timestamp only when building the event, so the payload carries no ordering or timing of
 * its own.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackFirstFrameRenderedV1Payload(
    /** Media content attributes and playlist identifiers */
    val content: PlaybackFirstFrameRenderedV1Content,

    /** Playback attributes */
    val playback: PlaybackFirstFrameRenderedV1Playback,

    /** Playhead attributes */
    val playhead: PlaybackFirstFrameRenderedV1Playhead,

    /** Stream attributes */
    val stream: PlaybackFirstFrameRenderedV1Stream,
) : EventPayload<PlaybackFirstFrameRenderedV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The event holds this same payload instance by reference rather than a copy.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackFirstFrameRenderedV1 =
        PlaybackFirstFrameRenderedV1(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
