package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Payload of the download pending event.
 */
@Serializable
public class DownloadPendingV1Payload(
    /** Contains the attributes that identify the relevant content associated with the download. */
    public val content: DownloadPendingV1Content,
    /** Contains the attributes related to the downloaded asset. */
    public val downloadedAsset: DownloadPendingV1DownloadedAsset,
    /** Contains the attributes that identify the download state. */
    public val downloadState: DownloadPendingV1DownloadState,
    /** Contains the attributes that detail video related properties. */
    public val stream: DownloadPendingV1Stream,
) : EventPayload<DownloadPendingV1> {
    /**
     * Encodes through the shared JsonUtils.format, so every payload uses one Json configuration.
     * The result is a JsonElement tree, not a string.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this payload unchanged. sessionOrder and deviceOccurredAt are passed through without
     * any checks here.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadPendingV1 =
        DownloadPendingV1(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
