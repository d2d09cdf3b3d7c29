/*
 * Bundles content and download details into one payload that can render itself as JSON or wrap
 * itself into a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class DownloadInitiatedV2Payload(
    val content: DownloadInitiatedV2Content,
    val download: DownloadInitiatedV2Download,
) : EventPayload<DownloadInitiatedV2> {
  /**
   * Encodes through the shared JsonUtils format, so that format's settings shape the output.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  /**
   * Passes this payload, the session order and the device time straight to the event, with no
   * checks on either number.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadInitiatedV2 =
      DownloadInitiatedV2(this, sessionOrder, deviceOccurredAt)
}
