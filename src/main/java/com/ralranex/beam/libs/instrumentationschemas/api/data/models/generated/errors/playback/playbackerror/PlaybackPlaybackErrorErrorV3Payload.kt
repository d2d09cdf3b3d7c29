/*
 * Holds the data of a version 3 playback error event: required content, error and playback parts
 * plus an optional omd part. It can be encoded to JSON, or wrapped into the event along with
 * caller-supplied ordering and timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackPlaybackErrorErrorV3Payload(
    val content: PlaybackPlaybackErrorErrorV3Content,
    val err: PlaybackPlaybackErrorErrorV3Error,
    val playback: PlaybackPlaybackErrorErrorV3Playback,
    val omd: PlaybackPlaybackErrorErrorV3Omd? = null,
) : EventPayload<PlaybackPlaybackErrorErrorV3> {
    /**
     * Encodes with the shared JsonUtils.format, so that format's settings decide how fields,
     * including a null omd, appear in the output.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackPlaybackErrorErrorV3 =
        PlaybackPlaybackErrorErrorV3(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
}
