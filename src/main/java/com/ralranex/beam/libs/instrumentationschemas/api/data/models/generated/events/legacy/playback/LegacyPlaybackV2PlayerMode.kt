/*
 * Lists the player display modes a legacy playback event can report; kotlinx serialization writes
 * each mode as its SerialName text, which matches value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LegacyPlaybackV2PlayerMode(val value: String) {
  /**
   * SerialName and value hold the same text, so renaming a mode means changing both.
   */
  @SerialName("FULLSCREEN")
  FULLSCREEN("FULLSCREEN"),
  @SerialName("DEFAULT")
  DEFAULT("DEFAULT"),
  @SerialName("PIP")
  PIP("PIP"),
  @SerialName("EMBEDDED")
  EMBEDDED("EMBEDDED"),
}
