/*
 * Groups five serializable sections (content, playback, player, playhead and stream) into one
 * payload that implements EventPayload. serialize encodes the whole payload to a JsonElement with
 * the shared JsonUtils.format. buildEvent wraps the payload into a PlaybackFirstFrameRenderedV2
 * event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackFirstFrameRenderedV2Payload(
    public val content: PlaybackFirstFrameRenderedV2Content,
    public val playback: PlaybackFirstFrameRenderedV2Playback,
    public val player: PlaybackFirstFrameRenderedV2Player,
    public val playhead: PlaybackFirstFrameRenderedV2Playhead,
    public val stream: PlaybackFirstFrameRenderedV2Stream,
) : EventPayload<PlaybackFirstFrameRenderedV2> {
    /**
     * The generated serializer() encodes each constructor property through its nested type's
     * serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),
        this)

    /**
     * Passes this payload as it is, with the caller's session order and device timestamp, and
     * checks neither value.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackFirstFrameRenderedV2
        = PlaybackFirstFrameRenderedV2(this, sessionOrder, deviceOccurredAt)
}
