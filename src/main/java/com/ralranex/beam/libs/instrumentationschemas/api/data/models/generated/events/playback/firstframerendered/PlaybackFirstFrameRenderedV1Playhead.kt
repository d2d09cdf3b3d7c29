/*
 * Serializable playhead model carrying two required Double positions, contentPosition and
 * streamPosition, with no defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackFirstFrameRenderedV1Playhead(
  public val contentPosition: Double,
  public val streamPosition: Double,
)
