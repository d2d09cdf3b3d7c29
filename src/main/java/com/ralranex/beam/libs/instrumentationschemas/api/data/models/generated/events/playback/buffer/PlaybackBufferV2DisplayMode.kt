/*
 * Enumerates the display modes a buffer event can report.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackBufferV2DisplayMode(public val `value`: String) {
  LISTENING("LISTENING"),
  LISTENING_BACKGROUNDED("LISTENING_BACKGROUNDED"),
  AIRPLAY("AIRPLAY"),
  EMBEDDED("EMBEDDED"),
  FULLSCREEN("FULLSCREEN"),
  PIP("PIP"),
}
