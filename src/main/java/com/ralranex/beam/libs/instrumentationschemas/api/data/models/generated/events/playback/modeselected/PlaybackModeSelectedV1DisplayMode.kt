/*
 * Lists the display modes a playback mode selection can report, and each constant's string value
 * repeats its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackModeSelectedV1DisplayMode(
  public val value: String,
) {
  LISTENING("LISTENING"),
  LISTENING_BACKGROUNDED("LISTENING_BACKGROUNDED"),
  AIRPLAY("AIRPLAY"),
  EMBEDDED("EMBEDDED"),
  FULLSCREEN("FULLSCREEN"),
  PIP("PIP"),
}
