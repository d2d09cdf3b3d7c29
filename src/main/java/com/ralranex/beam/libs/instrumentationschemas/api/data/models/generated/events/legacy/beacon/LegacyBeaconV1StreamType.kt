package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import kotlinx.serialization.Serializable

/**
 * Enum describing the type of stream being played.
 */
@Serializable
enum class LegacyBeaconV1StreamType(val value: String) {
  /**
   * Each value equals its constant name, so serialized strings match either.
   */
  VOD("VOD"),
  LIVE("LIVE"),
  LIVE_LINEAR("LIVE_LINEAR"),
  QUICK_VOD("QUICK_VOD"),
  FULL_EVENT("FULL_EVENT")
}
