/*
 * Holds the four parts of a version 1 download-initiated event and either encodes them as JSON or
 * wraps them in a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class DownloadInitiatedV1Payload(
  val content: DownloadInitiatedV1Content,
  val downloadedAsset: DownloadInitiatedV1DownloadedAsset,
  val downloadState: DownloadInitiatedV1DownloadState,
  val stream: DownloadInitiatedV1Stream,
) : EventPayload<DownloadInitiatedV1> {
  /**
   * Encodes through the shared JsonUtils format rather than a default Json instance.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  /**
   * The payload becomes the event's payload, and the session order and device time pass through
   * unchanged.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadInitiatedV1 =
    DownloadInitiatedV1(this, sessionOrder, deviceOccurredAt)
}
