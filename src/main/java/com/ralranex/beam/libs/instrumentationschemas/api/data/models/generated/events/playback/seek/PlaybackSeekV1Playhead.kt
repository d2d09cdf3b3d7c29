/*
 * Holds the playhead as two required positions, one in content time and one in stream time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackSeekV1Playhead(
  public val contentPosition: Double,
  public val streamPosition: Double,
)
