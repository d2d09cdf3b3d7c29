/*
 * Holds the body of a playback forensics event, where content, flows and playback are required and
 * download and logs may be absent. It can encode itself as a JSON tree or be wrapped into a
 * PlaybackForensicsV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackForensicsV1Payload(
    val content: PlaybackForensicsV1Content,
    val flows: Array<PlaybackForensicsV1FlowItem>,
    val playback: PlaybackForensicsV1Playback,
    val download: PlaybackForensicsV1Download? = null,
    val logs: Array<PlaybackForensicsV1LogItem>? = null
) : EventPayload<PlaybackForensicsV1> {

    override fun serialize(): JsonElement {
        // Encodes through the shared JsonUtils format, so that format's configuration governs the
        // output.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Wraps this same instance together with the given session order and device timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackForensicsV1 {
        return PlaybackForensicsV1(this, sessionOrder, deviceOccurredAt)
    }
}
