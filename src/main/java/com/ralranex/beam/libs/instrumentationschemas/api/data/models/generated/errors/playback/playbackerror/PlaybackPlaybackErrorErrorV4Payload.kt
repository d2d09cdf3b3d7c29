/*
 * Groups the content, error, playback, player and optional omd sections of a playback error event,
 * encodes itself with the shared JsonUtils format and wraps itself into the event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackPlaybackErrorErrorV4Payload(
    public val content: PlaybackPlaybackErrorErrorV4Content,
    public val err: PlaybackPlaybackErrorErrorV4Error,
    public val playback: PlaybackPlaybackErrorErrorV4Playback,
    public val player: PlaybackPlaybackErrorErrorV4Player,
    public val omd: PlaybackPlaybackErrorErrorV4Omd? = null,
) : EventPayload<PlaybackPlaybackErrorErrorV4> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload, the caller's session order and the deviceOccurredAt value, in that
     * order, to the event constructor.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackPlaybackErrorErrorV4 =
        PlaybackPlaybackErrorErrorV4(this, sessionOrder, deviceOccurredAt)
}
