/*
 * Bundles the content, asset, download state and stream details of a completed download renewal,
 * and turns them into JSON or into a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadRenewalCompletedV1Payload(
    public val content: DownloadRenewalCompletedV1Content,
    public val downloadedAsset: DownloadRenewalCompletedV1DownloadedAsset,
    public val downloadState: DownloadRenewalCompletedV1DownloadState,
    public val stream: DownloadRenewalCompletedV1Stream,
) : EventPayload<DownloadRenewalCompletedV1> {
  /**
   * Encodes with this class's generated serializer through the shared JsonUtils.format instance,
   * so the JSON settings come from that instance.
   */
  public override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(DownloadRenewalCompletedV1Payload.serializer(), this)

  /**
   * Wraps this payload with the caller's session order and device timestamp, without checking
   * either value.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      DownloadRenewalCompletedV1 = DownloadRenewalCompletedV1(this, sessionOrder, deviceOccurredAt)
}
