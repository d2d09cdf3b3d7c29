/*
 * Serializable pair of playhead positions, content and stream, both required Doubles with no
 * defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackRenditionChangedV1Playhead(
  public val contentPosition: Double,
  public val streamPosition: Double
)
