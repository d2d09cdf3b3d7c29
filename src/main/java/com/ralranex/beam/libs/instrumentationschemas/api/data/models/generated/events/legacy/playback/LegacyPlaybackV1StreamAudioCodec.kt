/*
 * Enumerates audio codecs for legacy playback; kotlinx.serialization writes the constant name,
 * which here matches each value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * the audio codec name
 */
@Serializable
public enum class LegacyPlaybackV1StreamAudioCodec(
  public val `value`: String,
) {
  AAC("AAC"),
  EAC3("EAC3"),
}
