/*
 * Lists playback types for the video player payload's optional playbackType field; each constant's
 * value string equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyVideoPlayerV2PlaybackType(
  public val `value`: String,
) {
  AUTO("AUTO"),
  CONTINUOUS("CONTINUOUS"),
  USER_INITIATED("USER_INITIATED"),
  CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
  END_CARD("END_CARD"),
}
