/*
 * Lists the actions a legacy video player event can report, each serialized under a fixed name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyVideoPlayerV2Action(
  public val `value`: String,
) {
  /**
   * Each SerialName equals its constant's name and value string, so JSON text and value stay
   * identical.
   */
  @SerialName(value = "PLAYBACK_REQUEST")
  PLAYBACK_REQUEST("PLAYBACK_REQUEST"),
  @SerialName(value = "STREAM_INITIATE")
  STREAM_INITIATE("STREAM_INITIATE"),
  @SerialName(value = "EXIT_BEFORE_START")
  EXIT_BEFORE_START("EXIT_BEFORE_START"),
  @SerialName(value = "CAST_SUCCESS")
  CAST_SUCCESS("CAST_SUCCESS"),
}
