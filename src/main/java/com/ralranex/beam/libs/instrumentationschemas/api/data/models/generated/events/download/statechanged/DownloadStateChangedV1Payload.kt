/*
 * Holds the body of a download state-changed event and turns it either into JSON or into the event
 * itself; the caller supplies ordering and timestamp when building.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadStateChangedV1Payload(
    val cdn: DownloadStateChangedV1Cdn,
    val content: DownloadStateChangedV1Content,
    val downloadedAsset: DownloadStateChangedV1DownloadedAsset,
    val downloadState: DownloadStateChangedV1DownloadState,
    val stream: DownloadStateChangedV1Stream
) : EventPayload<DownloadStateChangedV1> {
    /**
     * Encodes with this class's generated serializer through the shared JsonUtils.format, so all
     * five nested objects go into the JSON.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * The session order and device time come from the caller, not from the payload.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        DownloadStateChangedV1(this, sessionOrder, deviceOccurredAt)
}
