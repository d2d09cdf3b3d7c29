/*
 * Records the playhead as two required doubles: the content position and the stream position.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBufferV1Playhead(
  public val contentPosition: Double,
  public val streamPosition: Double,
)
