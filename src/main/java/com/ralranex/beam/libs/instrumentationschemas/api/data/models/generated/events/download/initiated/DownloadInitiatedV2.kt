/*
 * Version 2 download-initiated event that wraps a payload with its session order and device time,
 * and reports a fixed event type and session update mode.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class DownloadInitiatedV2(
  val payload: DownloadInitiatedV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Being a body property with an initializer, it is omitted from output unless the format encodes
   * defaults.
   */
  override val eventType: String = "beam.events.download.initiated_2.0"

  override val sessionUpdate: String = "EXTEND"

  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
