/*
 * Lists the two buffer actions, start and end, each with a string value matching its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackBufferV1Action(
  public val `value`: String,
) {
  BUFFER_START("BUFFER_START"),
  BUFFER_END("BUFFER_END"),
}
