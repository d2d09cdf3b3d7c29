/*
 * Lists playback behavior types; serialization writes each constant's name, which its value string
 * repeats, so renaming an entry changes the encoded text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

/**
 * Playback behavior type
 */
@Serializable
public enum class LegacyVideoPlayerV1PlaybackType(public val `value`: String) {
  AUTO("AUTO"),
  CONTINUOUS("CONTINUOUS"),
  USER_INITIATED("USER_INITIATED"),
  CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
  END_CARD("END_CARD"),
}
