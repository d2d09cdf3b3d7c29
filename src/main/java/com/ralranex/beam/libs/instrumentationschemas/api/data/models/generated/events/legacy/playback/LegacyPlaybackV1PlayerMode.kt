package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * playerMode indicates which player appearance is associated with the playback session
 */
@Serializable
public enum class LegacyPlaybackV1PlayerMode(
  public val `value`: String,
) {
  /**
   * Serialization writes the constant name. When adding a mode, keep value identical to that name.
   */
  FULLSCREEN("FULLSCREEN"),
  DEFAULT("DEFAULT"),
  PIP("PIP"),
  EMBEDDED("EMBEDDED"),
}
