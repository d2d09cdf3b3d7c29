package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * represents the stream source such as VOD, CHANNEL, LIVE, etc
 */
@Serializable
public enum class LegacyPlaybackV1StreamType(
  public val `value`: String,
) {
  /**
   * Serialization writes the constant name, not value. Renaming either one alone makes the two
   * disagree.
   */
  VOD("VOD"),
  CHANNEL("CHANNEL"),
  LIVE("LIVE"),
  LIVE_VOD("LIVE_VOD"),
  QUICK_VOD("QUICK_VOD"),
  LIVE_LINEAR("LIVE_LINEAR"),
  FULL_EVENT("FULL_EVENT"),
}
