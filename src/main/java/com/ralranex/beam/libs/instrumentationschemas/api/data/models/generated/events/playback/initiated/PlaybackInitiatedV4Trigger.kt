/*
 * Lists what can start playback, and each constant carries a string value identical to its own
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

/**
 * By default the serializer writes the constant name, which matches value here.
 */
@Serializable
public enum class PlaybackInitiatedV4Trigger(
  public val value: String,
) {
  AUTO("AUTO"),
  INLINE("INLINE"),
  USER_INITIATED("USER_INITIATED"),
  CONTINUOUS("CONTINUOUS"),
  CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
  AUTOPLAY_END_CARD("AUTOPLAY_END_CARD"),
  CONFIRMED_END_CARD("CONFIRMED_END_CARD"),
}
