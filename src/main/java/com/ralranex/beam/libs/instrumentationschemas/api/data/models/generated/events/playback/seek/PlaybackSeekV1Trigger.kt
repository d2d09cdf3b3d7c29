/*
 * Lists the three sources that can trigger a seek, each with a `value` string equal to its entry
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/**
 * Indicates what triggered the seek event.
 */
@Serializable
public enum class PlaybackSeekV1Trigger(public val `value`: String) {
  BUSINESS("BUSINESS"),
  APP("APP"),
  USER("USER"),
}
