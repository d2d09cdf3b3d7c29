/*
 * Lists the four track placements; each constant's value string matches its constant name, so
 * reading value gives the same text as the name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/** Position of track in relation to standalone/preroll/midroll/postroll */
@Serializable
public enum class PlaybackSeekV1Position(public val `value`: String) {
  STANDALONE("STANDALONE"),
  PREROLL("PREROLL"),
  MIDROLL("MIDROLL"),
  POSTROLL("POSTROLL"),
}
