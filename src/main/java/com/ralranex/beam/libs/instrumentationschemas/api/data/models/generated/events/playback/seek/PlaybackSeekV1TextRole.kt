package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/** Role of text track [CLOSED_CAPTION, SUBTITLES, SDH, FORCED_NARRATIVE] */
@Serializable
public enum class PlaybackSeekV1TextRole(public val `value`: String) {
  /**
   * Encoding uses the constant name rather than value, so renaming a constant changes the output.
   */
  CLOSED_CAPTION("CLOSED_CAPTION"),
  SUBTITLES("SUBTITLES"),
  SDH("SDH"),
  FORCED_NARRATIVE("FORCED_NARRATIVE"),
}
