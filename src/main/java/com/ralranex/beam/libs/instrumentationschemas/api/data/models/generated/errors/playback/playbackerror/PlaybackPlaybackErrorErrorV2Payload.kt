/*
 * Holds the content, error, playback and optional omd sections of a playback error report. It
 * encodes them to JSON or wraps them into a PlaybackPlaybackErrorErrorV2 event; omd may be left
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackPlaybackErrorErrorV2Payload(
    val content: PlaybackPlaybackErrorErrorV2Content,
    val err: PlaybackPlaybackErrorErrorV2Error,
    val playback: PlaybackPlaybackErrorErrorV2Playback,
    val omd: PlaybackPlaybackErrorErrorV2Omd? = null
) : EventPayload<PlaybackPlaybackErrorErrorV2> {
    /**
     * Encodes with this class's generated serializer through the shared JsonUtils.format, so that
     * format's settings decide whether a null omd is written.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload as is, with the caller's session order and device time, into the event
     * constructor.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): PlaybackPlaybackErrorErrorV2 =
        PlaybackPlaybackErrorErrorV2(
            this,
            sessionOrder,
            deviceOccurredAt
        )
}
