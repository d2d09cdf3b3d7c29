/*
 * Holds the content, downloaded asset, download state and stream parts of a download
 * renewal-started event, and implements EventPayload so it can be turned into a JSON tree or
 * wrapped as a DownloadRenewalStartedV1 along with a session order and device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadRenewalStartedV1Payload(
    public val content: DownloadRenewalStartedV1Content,
    public val downloadedAsset: DownloadRenewalStartedV1DownloadedAsset,
    public val downloadState: DownloadRenewalStartedV1DownloadState,
    public val stream: DownloadRenewalStartedV1Stream,
) : EventPayload<DownloadRenewalStartedV1> {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      DownloadRenewalStartedV1 = DownloadRenewalStartedV1(this, sessionOrder, deviceOccurredAt)
}
