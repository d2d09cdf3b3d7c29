/*
 * Versioned event for a playback mode selection, pairing the caller's payload, session order and
 * device timestamp with a fixed event type and session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackModeSelectedV1(
  public val payload: PlaybackModeSelectedV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  override val eventType: String = "beam.events.playback.modeselected_1.0"

  override val sessionUpdate: String = "EXTEND"

  /**
   * The constant body properties are encoded only if the shared format encodes defaults.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
