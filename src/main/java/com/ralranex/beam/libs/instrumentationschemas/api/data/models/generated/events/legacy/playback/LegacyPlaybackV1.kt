/*
 * Models version 1 of the legacy playback event as a serializable VersionedEvent that wraps a
 * playback payload with a session order, a device timestamp and defaulted event-type and
 * session-update strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

/**
 * Legacy playback event, version 1, carrying a playback payload.
 */
@Serializable
public class LegacyPlaybackV1(
  public val payload: LegacyPlaybackV1Payload,
  /**
   * Session order for sessionization.
   */
  override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
  public override val eventType: String = "beam.events.legacy.playback_1.0",
  public override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
  /**
   * Encodes through the generated serializer with the shared JsonUtils.format, so that format's
   * encodeDefaults setting decides whether the defaulted eventType and sessionUpdate are written.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),
      this)
}
