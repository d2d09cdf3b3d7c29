/*
 * Lists the two audio roles, descriptive and program, each with a string value matching its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackBufferV1AudioRole(
  public val `value`: String,
) {
  DESCRIPTIVE("DESCRIPTIVE"),
  PROGRAM("PROGRAM"),
}
