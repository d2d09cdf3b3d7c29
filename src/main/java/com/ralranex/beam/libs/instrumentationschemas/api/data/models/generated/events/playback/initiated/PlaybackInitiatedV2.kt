/*
 * Models the version-2 playback-initiated event, which has a payload, a session order, a device
 * timestamp and fixed strings for the event type and the session update; serialize() turns it into
 * a JSON tree using the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitiatedV2(
  val payload: PlaybackInitiatedV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * These body properties have initializers, so they count as defaults and appear in the JSON only
   * if JsonUtils.format encodes defaults.
   */
  override val eventType: String = "beam.events.playback.initiated_2.0"

  override val sessionUpdate: String = "EXTEND"

  override fun serialize(): JsonElement {
    val jsonEncoder: Json =
        JsonUtils.format
    return jsonEncoder.encodeToJsonElement(serializer(), this)
  }
}
